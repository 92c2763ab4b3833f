/*
 * Posts form parameters through one shared static AsyncHttpClient to a base URL, optionally
 * extended by a path suffix. Only the handle of the most recent post is kept, so cancelService
 * stops that request alone while cancelAllService stops every request on the client.
 */
package com.lansario.restApi;

import com.lansario.utilities.L;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class RestClient {

    /**
     * Taken from the lansario.baseUrl system property when set, else the default shown.
     */
    private static String baseUrl = System.getProperty("lansario.baseUrl", "https://drive-app.example/driveInGermany/index.php");
    public static AsyncHttpClient client = new AsyncHttpClient();
    private static RequestHandle handle;


    public static void postRequest(String urlAppend, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.setTimeout(30000);
        L.m("here params " + urlAppend);
        // Retry settings are static on AsyncHttpClient and are registered again on each call.
        AsyncHttpClient.allowRetryExceptionClass(IOException.class);
        AsyncHttpClient.allowRetryExceptionClass(SocketTimeoutException.class);
        AsyncHttpClient.allowRetryExceptionClass(ConnectTimeoutException.class);
        if(urlAppend.equalsIgnoreCase(""))
            handle= client.post(baseUrl , params, responseHandler);
        else
            handle = client.post(baseUrl + urlAppend, params, responseHandler);
    }

    public static void cancelService() {

        if (handle != null)
            handle.cancel(true);
    }

    public static void cancelAllService() {
        if (client != null)
            client.cancelAllRequests(true);
    }

    public static boolean isCancelled() {
        // With no post made yet there is no handle, and this reports true.
        return handle != null ? handle.isCancelled() : true;
    }
}
