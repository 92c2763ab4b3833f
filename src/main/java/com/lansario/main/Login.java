/*
 * Login screen that shares login_screen with Register. It hides the email field and wires the
 * login, sign-up and forgot-password controls. Login checks the username, then the password, then
 * connectivity, and getLogin posts action, userName and userPassword. On a success response, the
 * first element of the "data" array supplies userId and userName, which are stored in AppClass
 * (BaseActivity saves them across recreation). The app then opens FirstScreen and finishes this
 * screen. Sign-up and forgot-password open their activities with the forward transition.
 */
package com.lansario.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.restApi.RestClient;
import com.lansario.restApi.RestRequest;
import com.lansario.utilities.L;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login extends BaseActivity implements OnClickListener {

    private EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_screen);
        iniControl();
    }

    @Override
    protected void showNetworkToast() {
        L.showToast(this, "Please check your internet connection.");
    }

    @Override
    protected void showProgressbar(boolean show) {
        if (show) {
            L.showProgresssBar(Login.this);
        } else {
            L.hideProgressBar();
        }
    }

    private void iniControl() {
        TextView ivLogin = (TextView) findViewById(R.id.ivLogin);
        TextView tvForgotPass = (TextView) findViewById(R.id.tvForgotPass);
        tvForgotPass.setOnClickListener(this);
        ivLogin.setOnClickListener(this);
        etUsername = (EditText) findViewById(R.id.etLUsername);
        etPassword = (EditText) findViewById(R.id.etLPassword);
        findViewById(R.id.ivSignup).setOnClickListener(this);
        // Register shows etLEmail in the same layout. Login has no email field, so the field is
        // removed from the layout here.
        findViewById(R.id.etLEmail).setVisibility(View.GONE);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.ivLogin){
            // The username is checked before the password, so only the first missing field is
            // reported.
            if (TextUtils.isEmpty(L.getText(etUsername))) {
                L.showToast(this, getResources().getString(R.string.t_uname));
            } else if (TextUtils.isEmpty(L.getText(etPassword))) {
                L.showToast(this, getResources().getString(R.string.t_pass));
            } else {
                // Without a network no request is sent and only the toast appears.
                if (L.isNetworkAvailable(this)) {
                    getLogin();
                } else {
                    showNetworkToast();
                }
            }
        }else if(id==R.id.ivSignup){
            Intent i = new Intent(this, Register.class);
            startActivity(i);
            L.activityAnimation(this, true);
        }else if(id==R.id.tvForgotPass){
            Intent i = new Intent(this, ForgotPasswordActivity.class);
            startActivity(i);
            L.activityAnimation(this, true);
        }
    }
    private void getLogin() {
        RequestParams params = new RequestParams();
        params.add("action", RestRequest.UserLogin);
        params.add("userName", L.getText(etUsername));
        params.add("userPassword", L.getText(etPassword));
        RestClient.postRequest("", params, new AsyncHttpResponseHandler() {

            public void onStart() {
                super.onStart();
                showProgressbar(true);
            }

            public void onSuccess(int statusCode, Header[] headers,
                                  byte[] responseBody) {
                String response = new String(responseBody);
                L.m("here response " + response);
                try {
                    // Hidden first, so the bar clears even if the parsing below throws.
                    showProgressbar(false);
                    if (L.isResponseSuccess(response, Login.this)) {
                        // The response is parsed a second time because isResponseSuccess only
                        // returns a boolean. If "data" is missing or empty, getJSONArray or
                        // getJSONObject(0) throws, the catch only logs, and the user stays on this
                        // screen.
                        JSONObject obj = new JSONObject(response);
                        JSONArray jsonArray = obj.getJSONArray("data");
                        // Example: {"data":[{"userId":"7","userName":"sam"}]} stores user id "7"
                        // and name "sam".
                        AppClass.setUserId(jsonArray.getJSONObject(0).getString("userId"));
                        AppClass.setUserName(jsonArray.getJSONObject(0).getString("userName"));
                        // Login is finished, so Back from FirstScreen does not return here.
                        startActivity(new Intent(Login.this, FirstScreen.class));
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  byte[] responseBody, Throwable error) {
                // AsyncHttpResponseHandler calls onFailure for connection errors and for non-2xx
                // statuses, so both cases end in this alert.
                showProgressbar(false);
                L.showOkAlert(Login.this, "", "Connection Error, Please retry.", false);
            }
        });
    }
}
