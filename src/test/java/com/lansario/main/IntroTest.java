/*
 * Checks the two-page intro screen. The counter and text change with the pager page, and a left
 * swipe on the last page finishes the intro and opens the exam menu. The swipe is made of two raw
 * touch events sent to the pager.
 */
package com.lansario.main;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lansario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two-page intro that Login opens. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private static FirstScreen intro() {
        // An explicit intent for FirstScreen, so the activity starts with a real intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstScreen.class);
        return Robolectric.buildActivity(FirstScreen.class, intent).setup().get();
    }

    private static String counter(FirstScreen intro) {
        return ((TextView) intro.findViewById(R.id.tvCounter)).getText().toString();
    }

    /**
     * A drag from x = 400 to x = 100 in 100 ms with no move events in between, which is a swipe to
     * the left.
     */
    private static void swipeLeft(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void swipeOnTheLastPageOpensTheExamMenu() {
        FirstScreen intro = intro();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.pager);
        assertEquals("1 of 2", counter(intro));
        String text = ((TextView) pager.getChildAt(0).findViewById(R.id.tvDetails2)).getText().toString();
        assertTrue(text, text.startsWith("The practice exam is broken down"));
        pager.setCurrentItem(1);
        assertEquals("2 of  2", counter(intro));
        // The swipe on page 2 finishes the intro and starts ExamSection.
        swipeLeft(pager);
        assertTrue(intro.isFinishing());
        assertEquals(ExamSection.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipeOnTheFirstPageOpensNothing() {
        FirstScreen intro = intro();
        // The same swipe on page 1 neither finishes the screen nor starts anything.
        swipeLeft((ViewPager) intro.findViewById(R.id.pager));
        assertFalse(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
