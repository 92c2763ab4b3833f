/*
 * Checks what MainClass does around the exam: the score page, the More popup, the section drawer,
 * the quit dialog and the ad banner. Tests reach the score page through `viewScore`. Work that
 * runs later is driven with `later`, `await` and the main looper before the result is checked.
 * Started activities are read from the shadow one at a time, in the order they were started.
 * Sharing the score needs the server, so those tests start it themselves.
 */
package com.lansario.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;

import com.lansario.R;
import com.lansario.server.StubServer;
import com.lansario.utilities.L;
import com.millennialmedia.android.MMAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static com.lansario.main.Support.await;
import static com.lansario.main.Support.later;
import static com.lansario.main.Support.startExam;
import static com.lansario.main.Support.text;
import static com.lansario.main.Support.toast;
import static com.lansario.main.Support.viewScore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainClass around the exam: score screen, tabs, popups, drawer, quitting and the banner. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @After
    public void tearDown() {
        L.hideProgressBar();
    }

    /**
     * Removes and returns the next started intent, so each later call sees the next one.
     */
    private static Intent started(MainClass activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Opens the More popup, checks that it is showing, then taps the item.
     */
    private static void more(MainClass activity, int item) {
        activity.findViewById(R.id.radioMore).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.morePopup).getVisibility());
        activity.findViewById(item).performClick();
    }

    @Test
    public void scoreScreenReviewsTheExamOrOpensTheMenu() {
        MainClass activity = startExam("home");
        Support.answer(activity, R.id.lvSetionA);
        viewScore(activity);
        assertEquals("SCOREBOARD", activity.titleText.getText().toString());
        // The ad banner is hidden on the score page.
        assertEquals(View.GONE, activity.adView.getVisibility());
        activity.findViewById(R.id.tvReviewExam).performClick();
        Intent review = started(activity);
        assertEquals(Bookmark.class.getName(), review.getComponent().getClassName());
        assertTrue(review.getBooleanExtra("fromReview", false));
        assertTrue(review.getBooleanExtra("home", false));
        // "temp" holds one entry per question, 6 for section 1.
        assertEquals(6, ((java.util.List<?>) review.getSerializableExtra("temp")).size());

        activity.findViewById(R.id.tvBackMenu).performClick();
        // the drawer slides open as it is drawn
        for (int frame = 0; frame < 30; frame++) {
            later(20);
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void facebookNeedsAFinishedExamThenSharesTheUploadedScore() throws Exception {
        Support.startServer();
        // as on a phone without Google Play services, whose ad id Facebook's SDK asks for
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        MainClass activity = startExam("home");
        more(activity, R.id.tvFacebook);
        // Before a score exists, sharing only shows this toast.
        assertEquals("Please complete exam first.", toast());

        viewScore(activity);
        more(activity, R.id.tvFacebook);
        later(300);
        // The share screen is started for a result, so the test reads it from the for-result
        // queue.
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        String link = String.valueOf(share.getExtras().get("com.facebook.platform.protocol.METHOD_ARGS"));
        assertTrue(link, link.contains("drive-app.example/driveInGermany/uploads/"));
        // Takes the "uploads/..." path that follows /driveInGermany/, up to a quote, whitespace,
        // comma or brace. It then checks that the server holds something under that path.
        String name = link.replaceAll("(?s).*/driveInGermany/(uploads/[^\"\\s,}]+).*", "$1");
        assertNotNull(name, StubServer.upload(name));
    }

    @Test
    public void facebookWithAnUnwritableScoreImageSendsNothing() throws Exception {
        Support.startServer();
        MainClass activity = startExam("home");
        viewScore(activity);
        // a folder where the score image is written, so writing it fails
        assertTrue(new File(activity.getCacheDir(), "abc.png").mkdir());
        more(activity, R.id.tvFacebook);
        later(300);
        assertEquals("Something went wrong. Please try again.", toast());
        // A hundred rounds of `later(10)` plus a 10 ms sleep give background work about a second
        // to finish. After that the progress dialog must be gone.
        for (int i = 0; i < 100; i++) {
            later(10);
            Thread.sleep(10);
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress == null || !progress.isShowing());
    }

    @Test
    public void moreItemsOpenMarketEmailAndLogin() {
        MainClass activity = startExam("home");
        more(activity, R.id.tvRateApp);
        assertEquals(Uri.parse("market://details?id=com.lansario"), started(activity).getData());

        more(activity, R.id.tvAskQuestion);
        // The started intent is a chooser. The email itself sits in its EXTRA_INTENT.
        Intent ask = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Ask a Question", ask.getStringExtra(Intent.EXTRA_SUBJECT));

        more(activity, R.id.tvReportMistake);
        later(500);
        // The report is read only after `later(500)`. It carries a content Uri for the screenshot,
        // and the screenshot file is not empty.
        Intent report = started(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Report a Mistake", report.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri screenshot = report.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", screenshot.getScheme());
        assertTrue(new File(activity.getExternalFilesDir(null), "Screenshot.jpg").length() > 0);

        more(activity, R.id.tvLogout);
        Intent logout = started(activity);
        assertEquals(Login.class.getName(), logout.getComponent().getClassName());
        // Logout opens Login in a cleared new task and finishes the exam.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, logout.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerReloadsTheFirstSectionAndSellsTheOthers() {
        MainClass activity = startExam("home");
        Fragment first = activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // Row 2 shows the buy dialog. Its button closes the dialog and opens the store page.
        activity.lvSection.performItemClick(null, 2, 2);
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        buy.findViewById(R.id.tvBuyApp).performClick();
        assertFalse(buy.isShowing());
        assertEquals(Uri.parse("market://details?id=com.lansario"), started(activity).getData());

        // Row 1 reloads section 1 with a new HomeFragment, so the counter starts again at "1 of
        // 6".
        activity.lvSection.performItemClick(null, 1, 1);
        later(500);
        assertEquals(1, AppClass.sectionCounter);
        assertNotSame(first, activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertEquals("1 of 6", text(activity.findViewById(R.id.realtabcontent), R.id.tvCounter));
    }

    private static AlertDialog quitDialog(MainClass activity, Runnable ask) {
        ask.run();
        // Runs the main looper so that the dialog posted by the request is shown.
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to quit exam?", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void homeOrBackAsksBeforeQuitting() {
        MainClass activity = startExam("home");
        // The positive button keeps the exam open and the negative button quits, as both branches
        // here show.
        quitDialog(activity, activity::onBackPressed).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());
        quitDialog(activity, () -> activity.findViewById(R.id.radioHome).performClick())
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.isFinishing());

        // from the score screen, Home leaves at once
        MainClass scored = startExam("home");
        viewScore(scored);
        scored.findViewById(R.id.radioHome).performClick();
        assertTrue(scored.isFinishing());
    }

    @Test
    public void bannerRefreshesWhileTheExamIsResumed() {
        MainClass activity = startExam("signExam");
        assertTrue(((View) activity.findViewById(R.id.relativeAdView)).isShown());
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.relativeAdView)).getChildAt(0) instanceof MMAdView);
        // A REFRESH message is queued while the exam is resumed and removed on pause.
        assertTrue(activity.handler.hasMessages(RefreshHandler.REFRESH));
        activity.onPause();
        assertFalse(activity.handler.hasMessages(RefreshHandler.REFRESH));
    }
}
