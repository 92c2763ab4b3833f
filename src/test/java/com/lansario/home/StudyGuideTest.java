/*
 * Robolectric tests that open the sign study guide from the ExamSection menu, the same way a user
 * does. They check the page counter, the back button, the state after recreation, the timed card
 * turn and the banner refresh cycle. guide() builds every guide used here, and later() advances
 * the main looper's clock so that timed steps run.
 */
package com.lansario.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.main.AppClass;
import com.lansario.main.ExamSection;
import com.lansario.utilities.FlipAnimation;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign study guide that the exam menu opens. */
@RunWith(RobolectricTestRunner.class)
public class StudyGuideTest {

    /**
     * Matches RefreshHandler.REFRESH, which is package-private in com.lansario.main and so cannot
     * be referenced from this package.
     */
    private static final int REFRESH = 1;

    private static ActivityController<StudyGuideActivity> guide() {
        // sectionCounter is static and outlives each activity, so it is reset to give every test
        // the same starting section.
        AppClass.sectionCounter = 1;
        ExamSection menu = Robolectric.buildActivity(ExamSection.class).setup().get();
        menu.findViewById(R.id.tvSignStudy).performClick();
        // The intent started by the menu click is replayed, so the guide gets the same extras as
        // it does in the app.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(StudyGuideActivity.class, intent).setup();
    }

    private static String counter(StudyGuideActivity guide) {
        return ((TextView) guide.findViewById(R.id.tvCounterGuide)).getText().toString();
    }

    @Test
    public void guideCountsItsCardsAndCloses() {
        StudyGuideActivity guide = guide().get();
        assertEquals("1 of 6", counter(guide));
        ((ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(1);
        // The counter shows the position plus one, out of the page count, so moving to index 1
        // reads 2 of 6.
        assertEquals("2 of 6", counter(guide));
        guide.findViewById(R.id.tvBack).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void recreatedGuideHoldsOneStudyGuide() {
        ActivityController<StudyGuideActivity> controller = guide().recreate();
        // After recreation, the restored fragment must not be joined by a second one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    private static void later(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertFace(View card, boolean face) {
        assertEquals(face ? View.VISIBLE : View.INVISIBLE, card.findViewById(R.id.main_activity_card_face).getVisibility());
        assertEquals(face ? View.INVISIBLE : View.VISIBLE, card.findViewById(R.id.main_activity_card_back).getVisibility());
    }

    @Test
    public void tapTurnsTheCardAfter300ms() {
        View card = ((ViewGroup) guide().get().findViewById(R.id.pager)).getChildAt(0);
        // frames wait for the clock, so the card's turn does not move the clock on
        ShadowChoreographer.setPaused(true);
        card.performClick();
        assertTrue(card.getAnimation() instanceof FlipAnimation);
        // FlipAnimation lasts 600 ms, so the sides swap at its midpoint, 300 ms after the tap: the
        // face still shows at 299 ms and the back shows at 300 ms.
        later(299);
        assertFace(card, true);
        later(1);
        assertFace(card, false);
        // A tap on tvName inside the card also turns the card, back to the face.
        card.findViewById(R.id.tvName).performClick();
        later(300);
        assertFace(card, true);
    }

    @Test
    public void drawnTurnsEndOnTheOtherSide() {
        View card = ((ViewGroup) guide().get().findViewById(R.id.pager)).getChildAt(0);
        card.performClick();
        later(1000);
        assertFace(card, false);
        card.performClick();
        later(1000);
        assertFace(card, true);
    }

    @Test
    public void bannerIsRefreshedOnlyWhileResumed() {
        ActivityController<StudyGuideActivity> controller = guide();
        StudyGuideActivity guide = controller.get();
        ViewGroup adSlot = (ViewGroup) guide.findViewById(R.id.relativeAdView);
        assertTrue(adSlot.getChildAt(0) instanceof MMAdView);
        assertTrue(guide.handler.hasMessages(REFRESH));
        // 30000 ms is RefreshHandler's interval: the message runs, fetches an ad and posts the
        // next one, so a message is pending again.
        later(30000);
        assertTrue(guide.handler.hasMessages(REFRESH));
        controller.pause();
        // Pausing removes the pending message, so no further refresh runs.
        assertFalse(guide.handler.hasMessages(REFRESH));
    }
}
