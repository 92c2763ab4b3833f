/*
 * Checks the bookmark toggle on exam questions and the Bookmark list screen that opens from the
 * drawer header. The toggle is read back through the toolbar icon's source resource and through
 * the rows in BookMarkTable or SignExamBookmark. The list screen is built from the intent that the
 * header icon starts. Its expandable list is then laid out by hand, so that the first question's
 * row exists as a view.
 */
package com.lansario.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ExpandableListView;

import com.lansario.R;
import com.lansario.sqlitehelper.BookMarkTable;
import com.lansario.sqlitehelper.SignExamBookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.lansario.main.Support.answer;
import static com.lansario.main.Support.await;
import static com.lansario.main.Support.background;
import static com.lansario.main.Support.color;
import static com.lansario.main.Support.pager;
import static com.lansario.main.Support.startExam;
import static com.lansario.main.Support.text;
import static com.lansario.main.Support.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bookmarking questions, and the lists of bookmarked questions and wrong answers. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    /**
     * Drawables can't be compared directly, so the test compares the resource id that the icon was
     * created from.
     */
    private static int icon(MainClass activity) {
        Drawable icon = activity.toolbar.getMenu().findItem(R.id.action_bookmark).getIcon();
        return shadowOf(icon).getCreatedFromResId();
    }

    private static void bookmark(MainClass activity) {
        // Goes through the activity's options-menu handling, as a tap on the toolbar item would.
        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
    }

    @Test
    public void bookmarkTogglesOnTheCurrentQuestion() {
        MainClass activity = startExam("home");
        assertEquals(R.drawable.drawer_right, icon(activity));
        bookmark(activity);
        assertEquals("Successfully bookmarked this question.", toast());
        assertEquals(R.drawable.drawer_right_active, icon(activity));
        // Rows are keyed by question id. `click` is still false because the question has not been
        // answered yet.
        BookMarkTable row = BookMarkTable.isAvailable("1");
        assertFalse(row.click);

        // answering a bookmarked question stores the answer with the bookmark
        answer(activity, R.id.lvSetionA);
        row = BookMarkTable.isAvailable("1");
        // After option A is chosen the row records that an answer was given and was right, with
        // option A stored as clickId "1".
        assertTrue(row.click && row.result);
        assertEquals("1", row.clickId);

        // A second tap removes the row, so the toggle deletes the bookmark rather than leaving it
        // in place.
        bookmark(activity);
        assertNull(BookMarkTable.isAvailable("1"));
        assertEquals(R.drawable.drawer_right, icon(activity));
        // Page 6 comes after the six questions of section 1. The bookmark item is hidden there.
        pager(activity).setCurrentItem(6);
        assertFalse(activity.toolbar.getMenu().findItem(R.id.action_bookmark).isVisible());
    }

    @Test
    public void signExamBookmarksInItsOwnTable() {
        // In the sign exam bookmarks go to SignExamBookmark and BookMarkTable stays empty.
        MainClass activity = startExam("signExam");
        bookmark(activity);
        assertNotNull(SignExamBookmark.isAvailable("1"));
        assertTrue(BookMarkTable.getAll().isEmpty());
        assertEquals(R.drawable.drawer_right_active, icon(activity));
    }

    /** Opens the list that the drawer header's icon opens, and shows the first question's answer. */
    private static View openList(MainClass activity, View headerIcon, String title) throws InterruptedException {
        // The header icon starts the list screen. The recorded intent is used to build it, so the
        // screen gets the same extras.
        headerIcon.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Bookmark bookmark = Robolectric.buildActivity(Bookmark.class, intent).setup().visible().get();
        assertEquals(title, text(bookmark.getWindow().getDecorView(), R.id.tvTitle));
        ExpandableListView list = (ExpandableListView) bookmark.findViewById(R.id.expandableListView);
        // The adapter is set after the screen is built, so the test waits for it.
        await(() -> list.getExpandableListAdapter() != null);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        // The list creates its row views only when it is measured and laid out. Child 0 is the
        // group header and child 1 is the first question under it.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(1);
    }

    @Test
    public void bookmarkedQuestionsListShowsTheGivenAnswer() throws Exception {
        MainClass activity = startExam("home");
        // Option A on question 2 is the wrong answer, so the list shows A in red, B unmarked, and
        // the right answer.
        pager(activity).setCurrentItem(1);
        answer(activity, R.id.lvSetionA);
        bookmark(activity);
        View child = openList(activity, activity.ivBookmark, "BOOKMARKED QUESTIONS");
        assertEquals(color(R.color.active_red), background(child.findViewById(R.id.linearOptionA)));
        assertEquals(color(R.color.tabbar_bg), background(child.findViewById(R.id.linearOptionB)));
        assertEquals("Right answer is: 50 km/h", text(child, R.id.tvAnswer));
    }

    @Test
    public void wrongAnswersListShowsEachWrongSign() throws Exception {
        // In the sign exam option A is right on the first question and wrong on the second, so the
        // wrong-answers list has a single group.
        MainClass activity = startExam("signExam");
        answer(activity, R.id.lvSetionA);
        pager(activity).setCurrentItem(1);
        answer(activity, R.id.lvSetionA);
        View child = openList(activity, activity.ivClose, "WRONG ANSWERS");
        assertEquals("Danger point", text(child, R.id.tvFirstOp));
        assertEquals(color(R.color.active_red), background(child.findViewById(R.id.linearIndicatorA)));
        assertEquals(View.VISIBLE, child.findViewById(R.id.ivDrriveImage).getVisibility());
    }
}
