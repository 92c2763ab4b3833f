/*
 * Static helpers used across the screens, with two pieces of shared static state: the single
 * progress dialog and the current question type. showProgresssBar and hideProgressBar pair up
 * around a piece of work. isResponseSuccess turns the server's JSON string into true or false and
 * shows the failure message through showOkAlert.
 */
package com.lansario.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The app's helpers: logging, toasts, alerts, the progress dialog, input checks, the server's
 * answer, screen transitions and email.
 */
public class L {

    private static final String TAG = "lansario";
    /**
     * Only one progress dialog is tracked, and a new one dismisses and replaces the old.
     */
    private static ProgressDialog progressDialog;
    /**
     * Set and read through the static accessors at the end, so its value is shared by every screen
     * until it is set again.
     */
    private static String questionType;

    public static void m(String message) {
        Log.d(TAG, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static int dpToPx(int dp) {
        // Uses the system display density rather than a Context. At a density of 2.0, 10 dp gives
        // 20 px, rounded to the nearest pixel.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, the method gives false rather than failing.
        return info != null && info.isConnected();
    }

    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The server answers {"status":"success", ...} or {"status":"failure","message":...}. A
     * failure shows its message and gives false.
     */
    public static boolean isResponseSuccess(String response, Context context) {
        try {
            JSONObject object = new JSONObject(response);
            // Compared without regard to case, so "SUCCESS" also passes. A missing status reads as
            // an empty string and counts as a failure.
            if ("success".equalsIgnoreCase(object.optString("status"))) {
                return true;
            }
            // A missing message gives an alert with an empty body.
            showOkAlert(context, "", object.optString("message"), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An alert with one OK button. With finish true, OK also closes the activity.
     */
    public static void showOkAlert(final Context context, String title, String message, final boolean finish) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish && context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    public static void showProgresssBar(Context context) {
        // Dismisses any dialog still showing first, so two calls in a row leave one dialog on
        // screen.
        hideProgressBar();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts fresh.
        progressDialog = null;
    }

    /**
     * forward slides the next screen in; otherwise the closing screen fades out.
     */
    public static void activityAnimation(Activity activity, boolean forward) {
        if (forward) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void sendEmail(Context context, String subject) {
        context.startActivity(Intent.createChooser(emailIntent(subject), "Send email"));
    }

    /**
     * The file goes through the app's FileProvider, so the mail app may read it.
     */
    public static void sendEmailAttach(Context context, String subject, String filePath) {
        Intent intent = emailIntent(subject);
        // The authority is the package name plus .fileprovider and must match a provider the app
        // declares. FileProvider throws IllegalArgumentException when the file lies outside its
        // configured paths.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", new File(filePath)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Send email"));
    }

    private static Intent emailIntent(String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser toward email apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }

    public static void setQuestionType(String type) {
        questionType = type;
    }

    public static String getQuestionType() {
        return questionType;
    }
}
