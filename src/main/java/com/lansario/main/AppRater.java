/*
 * Each call to app_launched raises a stored launch count, stores the first launch time once, and
 * shows the rating dialog when both the launch threshold and the time threshold are met. Rate and
 * Never set dontshowagain, and after that every call returns before counting. Later sets nothing,
 * so the next call prompts again, because both thresholds stay met.
 */
package com.lansario.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lansario.utilities.TimeUtils;

/**
 * Counts launches and, once the app has been used for a few days and launches, asks the user to
 * rate it. "Never" stops the prompt for good, "Later" asks again at a later launch.
 */
public class AppRater {

    private static final String PREFS_NAME = "apprater";
    private static final int DAYS_UNTIL_PROMPT = 2;
    private static final int LAUNCHES_UNTIL_PROMPT = 5;

    private static Market market = new GoogleMarket();

    public static void app_launched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        // The count is stored before the check, so the fifth call is the first one that can
        // prompt.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first launch has been stored yet, so only the first counted call sets the
        // time.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", firstLaunch);
        }
        editor.apply();
        // Example: a fifth launch made before DAYS_UNTIL_PROMPT times TimeUtils.ONE_DAY has passed
        // since the first launch shows nothing. A sixth launch made after that span shows the
        // dialog.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * TimeUtils.ONE_DAY) {
            showRateDialog(context, editor);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
        new AlertDialog.Builder(context)
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, market.getMarketURI(context)));
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
