/*
 * Checks the exam menu screen. Its three entries start MainClass with a "fragmentName" extra or
 * start the study guide. Each time the screen resumes it empties the bookmark and wrong-answer
 * tables.
 */
package com.lansario.main;

import android.content.Intent;

import com.lansario.R;
import com.lansario.home.StudyGuideActivity;
import com.lansario.sqlitehelper.BookMarkTable;
import com.lansario.sqlitehelper.IncorrectModel;
import com.lansario.sqlitehelper.SignExamBookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exam menu that the intro opens. */
@RunWith(RobolectricTestRunner.class)
public class ExamSectionTest {

    private static ActivityController<ExamSection> menu() {
        // An explicit intent for the menu class, so the activity starts with a real intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamSection.class);
        return Robolectric.buildActivity(ExamSection.class, intent);
    }

    private static Intent click(ExamSection menu, int id) {
        // `getNextStartedActivity` also removes the intent it returns, so each click in turn sees
        // only its own intent.
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menuOpensTheExamsAndTheStudyGuide() {
        ExamSection menu = menu().setup().get();
        Intent driver = click(menu, R.id.tvDriverExam);
        assertEquals(MainClass.class.getName(), driver.getComponent().getClassName());
        assertEquals("home", driver.getStringExtra("fragmentName"));
        Intent sign = click(menu, R.id.tvSignExam);
        assertEquals(MainClass.class.getName(), sign.getComponent().getClassName());
        assertEquals("signExam", sign.getStringExtra("fragmentName"));
        assertEquals(StudyGuideActivity.class.getName(),
                click(menu, R.id.tvSignStudy).getComponent().getClassName());
    }

    private static void saveRows() {
        // One row per table, so each table's emptying is checked on its own.
        new BookMarkTable("1", false, false, null).save();
        new SignExamBookmark("2", true, false, "B").save();
        new IncorrectModel("3", true, false, "C").save();
    }

    private static void assertTablesEmpty() {
        assertTrue(BookMarkTable.getAll().isEmpty());
        assertTrue(SignExamBookmark.getAll().isEmpty());
        assertTrue(IncorrectModel.getAll().isEmpty());
    }

    @Test
    public void everyResumeEmptiesBookmarksAndWrongAnswers() {
        saveRows();
        // `setup()` ends with resume, so rows saved before it are already gone.
        ActivityController<ExamSection> menu = menu().setup();
        assertTablesEmpty();
        // back from an exam
        menu.pause();
        saveRows();
        menu.resume();
        assertTablesEmpty();
    }
}
