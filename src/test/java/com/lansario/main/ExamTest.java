/*
 * Runs the driver and sign exams through MainClass and checks question pages, answer colours, the
 * counter, the end-of-section mode and the score page. Answers go through `Support.answer`, which
 * returns the page that was tapped. The score is read from four text views, and the stored
 * SectionMaintainTable and IncorrectModel rows are checked as well. Both exam types share one
 * right-then-wrong path with the same expected numbers.
 */
package com.lansario.main;

import android.view.View;

import com.lansario.R;
import com.lansario.home.HomeFragment;
import com.lansario.sqlitehelper.IncorrectModel;
import com.lansario.sqlitehelper.SectionMaintainTable;
import com.lansario.utilities.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.lansario.main.Support.answer;
import static com.lansario.main.Support.background;
import static com.lansario.main.Support.color;
import static com.lansario.main.Support.pager;
import static com.lansario.main.Support.startExam;
import static com.lansario.main.Support.text;
import static com.lansario.main.Support.viewScore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The driver and sign exams: questions, answers, the end page and the score. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private static String counter(MainClass activity) {
        return text(activity.findViewById(R.id.realtabcontent), R.id.tvCounter);
    }

    /**
     * Joins score, right, wrong and skipped with spaces. For example, "16% 1 1 4".
     */
    private static String score(MainClass activity) {
        View root = activity.findViewById(R.id.realtabcontent);
        return text(root, R.id.tvScore) + " " + text(root, R.id.tvCorrect) + " "
                + text(root, R.id.tvWrong) + " " + text(root, R.id.tvSkip);
    }

    /** Answers the first question right and the second wrong, then views the score. */
    private static void rightWrongAndScore(MainClass activity, String examType) {
        // Option A is right on question 1, so the option and its indicator turn green and the
        // answer panel appears.
        View page = answer(activity, R.id.lvSetionA);
        assertEquals(color(R.color.active_green), background(page.findViewById(R.id.linearOptionA)));
        assertEquals(color(R.color.active_green), background(page.findViewById(R.id.linearIndicatorA)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearAnswer).getVisibility());
        pager(activity).setCurrentItem(1);
        assertEquals("2 of 6", counter(activity));
        page = answer(activity, R.id.lvSetionA);
        assertEquals(color(R.color.active_red), background(page.findViewById(R.id.linearOptionA)));
        // Only the wrong answer is stored: question "2", option A as clickId "1", result false.
        List<IncorrectModel> wrong = IncorrectModel.getAll();
        assertEquals(1, wrong.size());
        assertEquals("2", wrong.get(0).qid);
        assertEquals("1", wrong.get(0).clickId);
        assertFalse(wrong.get(0).result);

        viewScore(activity);
        // One right out of 6 is 16.7%, shown as 16%. The six questions less one right and one
        // wrong leave 4 skipped.
        assertEquals("16% 1 1 4", score(activity));
        SectionMaintainTable saved = SectionMaintainTable.getAll(examType, AppClass.getUserId_2()).get(0);
        // The section row stores the same counts: section 1, 1 right, 1 wrong, 6 questions, 4
        // skipped.
        assertEquals("1 1 1 6 4", saved.sectionNumber + " " + saved.scoreCorrect + " " + saved.incorrectQuestion
                + " " + saved.totalQuestion + " " + saved.skipQuestion);
    }

    @Test
    public void driverExamMarksAnswersAndScoresTheSection() {
        MainClass activity = startExam("home");
        assertEquals("DRIVER EXAM", activity.titleText.getText().toString());
        assertEquals("1 of 6", counter(activity));
        View page = Support.page(pager(activity), 0);
        assertEquals("The vehicle coming from the right", text(page, R.id.tvFirstOp));
        // Driver questions here have no option C, and the answer panel stays hidden until the
        // question is answered.
        assertEquals(View.GONE, page.findViewById(R.id.lvSetionC).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.linearAnswer).getVisibility());
        rightWrongAndScore(activity, "driverExam");
    }

    @Test
    public void signExamMarksAnswersAndScoresTheSection() {
        MainClass activity = startExam("signExam");
        assertEquals("SIGN EXAM", activity.titleText.getText().toString());
        assertEquals("1 of 6", counter(activity));
        View page = Support.page(pager(activity), 0);
        // Sign questions show an image and a fourth option.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ivDrriveImage).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.lvSetionD).getVisibility());
        rightWrongAndScore(activity, "signExam");
    }

    @Test
    public void answerMatchesTrimmedInAnyCaseAndOnlyTheFirstCounts() {
        MainClass activity = startExam("home");
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // The answer is given padded and in mixed case, yet option A still counts as right, so
        // matching trims and ignores case.
        fragment.getBean().setAnswer("  the VEHICLE coming from the right ");
        answer(activity, R.id.lvSetionA);
        // A second tap on the same question changes nothing: A stays green, B stays plain, and the
        // counts stay at one right and none wrong.
        View page = answer(activity, R.id.lvSetionB);
        assertEquals(color(R.color.active_green), background(page.findViewById(R.id.linearOptionA)));
        assertEquals(color(R.color.tabbar_bg), background(page.findViewById(R.id.linearOptionB)));
        assertEquals(1, AppClass.correct);
        assertEquals(0, AppClass.incorrect);
        assertTrue(IncorrectModel.getAll().isEmpty());
    }

    @Test
    public void counterCarriesOnAcrossSectionsOfTwenty() {
        // Section 2 starts at question 21 because each section before it holds twenty. "of 23"
        // means this section has three questions, so page 3 is the end page, where the counter is
        // hidden.
        MainClass activity = startExam("home", 2);
        assertEquals("21 of 23", counter(activity));
        pager(activity).setCurrentItem(2);
        assertEquals("23 of 23", counter(activity));
        pager(activity).setCurrentItem(3);
        assertEquals(View.GONE, activity.findViewById(R.id.tvCounter).getVisibility());
    }

    @Test
    public void wholeExamScoresEveryStoredSectionOutOf154() {
        MainClass activity = startExam("home", 8);
        // The expected 78 right is 70 + 8 and the 12 wrong is 10 + 2, both from the driverExam
        // rows. The signExam row adds nothing. The 64 skipped is 154 − 78 − 12, and 78/154 ≈ 50.6%
        // is shown as 50%.
        new SectionMaintainTable("1", "driverExam", "70", "20", AppClass.getUserId_2(), "10", "0").save();
        new SectionMaintainTable("2", "driverExam", "8", "20", AppClass.getUserId_2(), "2", "10").save();
        new SectionMaintainTable("1", "signExam", "20", "20", AppClass.getUserId_2(), "0", "0").save();
        viewScore(activity);
        assertEquals("50% 78 12 64", score(activity));
    }

    @Test
    public void endOfSectionModeHidesWhetherTheAnswerWasRight() {
        MainClass activity = startExam("home");
        // Choosing the section option in the preferences popup stores EOS as true and closes the
        // popup.
        activity.findViewById(R.id.radioPreference).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.prefPopup).getVisibility());
        activity.findViewById(R.id.radioSection).performClick();
        assertTrue(Prefs.with(activity).getBoolean("EOS", false));
        assertEquals(View.GONE, activity.findViewById(R.id.prefPopup).getVisibility());
        pager(activity).setCurrentItem(1);
        View page = answer(activity, R.id.lvSetionA);
        // In this mode the wrong answer on question 2 is only marked blue, and the answer panel
        // stays hidden.
        assertEquals(color(R.color.theme_blue), background(page.findViewById(R.id.linearOptionA)));
        assertEquals(View.GONE, page.findViewById(R.id.linearAnswer).getVisibility());

        activity.findViewById(R.id.radioPreference).performClick();
        activity.findViewById(R.id.radioQuestion).performClick();
        assertFalse(Prefs.with(activity).getBoolean("EOS", true));
        // After switching back, the same page shows the stored wrong answer in red with its answer
        // panel.
        page = Support.page(pager(activity), 1);
        assertEquals(color(R.color.active_red), background(page.findViewById(R.id.linearOptionA)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.linearAnswer).getVisibility());
    }
}
