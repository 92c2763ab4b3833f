/*
 * Checks when MainClass shows the rate prompt, and what each of its buttons does. Each test first
 * writes a launch count and a first-launch time into the "apprater" preferences, then starts an
 * exam. It then looks for the prompt among the shown dialogs by its message text, because
 * MainClass shows other alerts too.
 */
package com.lansario.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static com.lansario.main.Support.startExam;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rate prompt that MainClass asks AppRater for at each launch. */
@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The `L` suffix keeps `daysAgo *
     * DAY` in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static void launched(long times, long daysAgo) {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // `commit()` writes synchronously, so the values are in place before MainClass reads them
        // at launch.
        prefs.edit().putLong("launch_count", times)
                .putLong("date_firstlaunch", System.currentTimeMillis() - daysAgo * DAY).commit();
    }

    /** The rate dialog among those shown (MainClass has its own AlertDialogs), or null. */
    private static AlertDialog rateDialog() {
        AlertDialog found = null;
        // Keeps the last matching dialog that is still showing, so a prompt that has been
        // dismissed is not found.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && String.valueOf(shadowOf((AlertDialog) dialog)
                    .getMessage()).startsWith("If you enjoy this app, please take a moment to rate it.")) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    @Test
    public void rateOpensTheMarket() {
        // Four launches with the first one three days ago is enough for the prompt to appear.
        launched(4, 3);
        MainClass exam = startExam("home");
        rateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent market = shadowOf(exam).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.lansario"), market.getData());
    }

    @Test
    public void noPromptBeforeEnoughLaunchesAndDays() {
        // With fresh preferences there is no prompt. Ten launches with only one day passed still
        // gives none, so the elapsed days matter as well as the count.
        startExam("home");
        assertNull(rateDialog());
        launched(10, 1);
        startExam("home");
        assertNull(rateDialog());
    }

    @Test
    public void neverStopsThePrompt() {
        launched(4, 3);
        startExam("home");
        AlertDialog dialog = rateDialog();
        assertNotNull(dialog);
        // The negative button is the "never" choice. After the looper runs, a later launch shows
        // no prompt, even with the same stored count and date.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        startExam("home");
        assertNull(rateDialog());
    }
}
