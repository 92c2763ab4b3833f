/*
 * A fragment that runs a paged multiple-choice sign quiz for the current section and keeps its
 * score in static counters on AppClass. On first creation it loads the section's questions from
 * the Database and resets the counters; after recreation it restores the questions and counters
 * from the saved bundle instead. Each tap on an answer comes in through commonClick, which grades
 * it, updates the counters, saves wrong answers as IncorrectModel rows and refreshes any existing
 * bookmark. setPosition keeps the counter text and the bookmark menu item in step with the visible
 * page. The score action saves a SectionMaintainTable row and passes the question list to the
 * activity's score screen.
 */
package com.lansario.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.lansario.R;
import com.lansario.adapters.SignExamAdapter;
import com.lansario.beans.SignExamBean;
import com.lansario.listener.CommonListener;
import com.lansario.main.AppClass;
import com.lansario.main.BaseFragment;
import com.lansario.main.MainClass;
import com.lansario.sqlitehelper.Database;
import com.lansario.sqlitehelper.IncorrectModel;
import com.lansario.sqlitehelper.SectionMaintainTable;
import com.lansario.sqlitehelper.SignExamBookmark;
import com.lansario.utilities.L;
import com.lansario.views.CustomViewPager;

import java.util.ArrayList;

public class SignExam extends BaseFragment implements CommonListener, ViewPager.OnPageChangeListener {
    CustomViewPager viewPager;
    TextView tvCounter;
    ArrayList<SignExamBean> signExams;
    LinearLayout linearBottom;
    SignExamAdapter adapter;
    View view;

    Context context;
    private IncorrectModel incorrectModel;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Needed so onCreateOptionsMenu runs and the bookmark item exists for checkBookmark and
        // hideBookmark.
        setHasOptionsMenu(true);
        // Kept for building the Database in onActivityCreated.
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainClass) getActivity()).setTitle("SIGN EXAM");
        this.view = view;
        viewPager = (CustomViewPager) view.findViewById(R.id.viewPagerDE);
        tvCounter = (TextView) view.findViewById(R.id.tvCounter);
        linearBottom = (LinearLayout) view.findViewById(R.id.linearBottom);
        // Registered here, before any adapter is set, so every later page change goes through
        // setPosition.
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MainClass) getActivity()).setHomeCheck();
        if (savedInstanceState != null) {
            L.m("here fragment getting..");
            // Each counter uses its current static value as the default, so a missing key leaves
            // that counter unchanged.
            AppClass.correct = savedInstanceState.getInt("correct", AppClass.correct);
            AppClass.totalSize = savedInstanceState.getInt("totalSize", AppClass.totalSize);
            AppClass.incorrect = savedInstanceState.getInt("incorrect", AppClass.incorrect);
            AppClass.incorrectBeans.clear();
            // The old list is emptied and the field then points at the saved list.
            AppClass.incorrectBeans = savedInstanceState.getStringArrayList("incorrectBeans");
            signExams = (ArrayList<SignExamBean>) savedInstanceState.getSerializable("signArray");
            adapter = new SignExamAdapter(getActivity(), signExams, this);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(savedInstanceState.getInt("currentItem"));
            // Called directly because the pager raises no onPageSelected when the restored page is
            // already the current one, such as page 0.
            setPosition(viewPager.getCurrentItem());
        } else {
            Database database = new Database(context);
            // A fresh exam starts from zero correct, zero incorrect and no wrong answers, before
            // the section's questions are loaded.
            AppClass.correct = 0;
            AppClass.incorrect = 0;
            AppClass.incorrectBeans.clear();
            signExams = database.getSignExam(AppClass.sectionCounter);
            adapter = new SignExamAdapter(getActivity(), signExams, this);
            viewPager.setAdapter(adapter);
            // totalSize is the question count, used later to work out how many were skipped.
            AppClass.totalSize = signExams.size();
            setPosition(viewPager.getCurrentItem());
        }
    }

    /**
     * Scratch field shared by commonClick, onOptionsItemSelected and checkBookmark; each of them
     * reassigns it before reading it.
     */
    SignExamBookmark signExamBookmark;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public SignExamBean getBean() {
        L.m("here view pager " + viewPager.getCurrentItem());
        // The pager position indexes signExams directly, so this holds only while the position is
        // below signExams.size().
        return signExams.get(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        setPosition(position);
    }

    /**
     * Positions below signExams.size() are question pages. Any position at or past it is the end
     * page added after tvEndExam. On that page the bookmark item, the bottom bar and the counter
     * are hidden.
     */
    private void setPosition(int position) {

        if (position < signExams.size()) {
            checkBookmark();
            hideBookmark(false);
            if (!signExams.get(position).isAnswered()) {
                signExams.get(position).setClick(false);
            }
            linearBottom.setVisibility(View.VISIBLE);
            tvCounter.setVisibility(View.VISIBLE);
            // numbering continues across sections of 20 questions each
            if (AppClass.sectionCounter > 1) {
                // The number shown is offset by 20 for each earlier section. For example, section
                // 3, position 4, with 20 questions gives 40 + 5 = "45 of 60".
                tvCounter.setText((20 * (AppClass.sectionCounter - 1)) + (position + 1) + " of " + (signExams.size() + (20 * (AppClass.sectionCounter - 1))));
            } else {
                tvCounter.setText((position + 1) + " of " + (signExams.size()));
            }
        } else {
            hideBookmark(true);
            linearBottom.setVisibility(View.GONE);
            tvCounter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.m("here fragment Saving..");
        outState.putInt("correct", AppClass.correct);
        outState.putInt("incorrect", AppClass.incorrect);
        outState.putInt("totalSize", AppClass.totalSize);
        outState.putStringArrayList("incorrectBeans", AppClass.incorrectBeans);
        outState.putSerializable("signArray", signExams);
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    @Override
    public void commonClick(View v, int pos) {
        // tvEndExam grows the adapter by one page and moves to it. Any other id is an option tap
        // when pos is a question index, or the score action otherwise.
        int id = v.getId();
        if (id == R.id.tvEndExam) {
            adapter.increaseSize(true);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            return;
        }
        if (pos < signExams.size()) {
            // A question is graded only once; taps on an already answered question change nothing.
            if (!signExams.get(pos).isAnswered()) {
                String realAns = signExams.get(pos).getAnswer().trim();
                signExams.get(pos).setClick(true);
                String ans = "";
                // Each option maps to a click id, "1" to "4". The chosen answer text is read from
                // that option's TextView.
                if (id == R.id.lvSetionA) {
                    ans = ((TextView) v.findViewById(R.id.tvFirstOp)).getText().toString().trim();
                    signExams.get(pos).setClickId("1");
                } else if (id == R.id.lvSetionB) {
                    ans = ((TextView) v.findViewById(R.id.tvSecondOp)).getText().toString().trim();
                    signExams.get(pos).setClickId("2");
                } else if (id == R.id.lvSetionC) {
                    ans = ((TextView) v.findViewById(R.id.tvThirdOp)).getText().toString().trim();
                    signExams.get(pos).setClickId("3");
                } else if (id == R.id.lvSetionD) {
                    ans = ((TextView) v.findViewById(R.id.tvFourthOp)).getText().toString().trim();
                    signExams.get(pos).setClickId("4");
                }
                // Both sides are trimmed and compared without case, so "Stop " matches "stop".
                if (ans.equalsIgnoreCase(realAns)) {
                    signExams.get(pos).setResult(true);
                    AppClass.correct = AppClass.correct + 1;
                    adapter.setBackgroundColor(id, true, pos);
                } else {
                    signExams.get(pos).setResult(false);
                    AppClass.incorrect = AppClass.incorrect + 1;
                    adapter.setBackgroundColor(id, false, pos);
                    // Only wrong answers are stored, with the chosen option, so they can be looked
                    // up later by question id.
                    incorrectModel = new IncorrectModel(signExams.get(pos).getId(), signExams.get(pos).isClick(), signExams.get(pos).isResult(), signExams.get(pos).getClickId());
                    incorrectModel.save();
                }
                // A bookmark that already exists for this question is rewritten with the result
                // and the chosen option. Answering never creates a new bookmark.
                signExamBookmark = SignExamBookmark.isAvailable(signExams.get(pos).getId());
                if (signExamBookmark != null && signExams.get(pos).isAnswered()) {
                    signExamBookmark = new SignExamBookmark(signExams.get(pos).getId(), true, signExams.get(pos).isResult(), signExams.get(pos).getClickId());
                    signExamBookmark.save();
                }
            }
        } else if (id == R.id.tvViewScore) {
            L.m("here score");
            // Unanswered questions count as skipped. For example, 20 total with 12 correct and 5
            // incorrect gives 3 skipped.
            int skip = AppClass.totalSize - (AppClass.correct + AppClass.incorrect);
            // Every numeric value is stored as a string, together with the section number and the
            // "signExam" type.
            SectionMaintainTable maintainTable = new SectionMaintainTable("" + AppClass.sectionCounter, "signExam", "" + AppClass.correct, "" + AppClass.totalSize, AppClass.getUserId_2(), "" + AppClass.incorrect, "" + skip);
            maintainTable.save();
            ((MainClass) getActivity()).setSelectScore(null, signExams);
        }
    }

    /**
     * Null until onCreateOptionsMenu runs. Before that, hideBookmark and checkBookmark do nothing.
     */
    Menu menu;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        inflater.inflate(R.menu.menu_main, menu);
        // Sets the icon for the page shown when the menu is first built.
        checkBookmark();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_bookmark) {

            // Toggles the bookmark. With no row, it inserts one that records the answer state, or
            // a blank one if the question is unanswered. With a row, it deletes it.
            signExamBookmark = SignExamBookmark.isAvailable(signExams.get(viewPager.getCurrentItem()).getId());
            if (signExamBookmark == null) {
                if (signExams.get(viewPager.getCurrentItem()).isAnswered()) {
                    signExamBookmark = new SignExamBookmark(signExams.get(viewPager.getCurrentItem()).getId(), true, signExams.get(viewPager.getCurrentItem()).isResult(), signExams.get(viewPager.getCurrentItem()).getClickId());
                } else {
                    signExamBookmark = new SignExamBookmark(signExams.get(viewPager.getCurrentItem()).getId(), false, false, null);
                }
                signExamBookmark.save();
                L.showToast(getActivity(), "Successfully bookmarked this question.");
                checkBookmark();
            } else {
                // Removes every bookmark row whose qid column matches the current question id.
                new Delete().from(SignExamBookmark.class).where("qid = ?", signExams.get(viewPager.getCurrentItem()).getId()).execute();
                checkBookmark();
            }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows or hides the bookmark item; it is hidden only on the end page.
     */
    public void hideBookmark(boolean hide) {
        L.m("here hide ");
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_bookmark);
            if (hide)
                menuItem.setVisible(false);
            else
                menuItem.setVisible(true);
        }
    }

    /**
     * The icon shows whether a bookmark row exists for the current question. The guard covers a
     * menu built before the questions load.
     */
    public void checkBookmark() {
        if (menu != null && signExams != null) {
            MenuItem menuItem = menu.findItem(R.id.action_bookmark);
            signExamBookmark = SignExamBookmark.isAvailable(signExams.get(viewPager.getCurrentItem()).getId());
            if (signExamBookmark == null)
                menuItem.setIcon(R.drawable.drawer_right);
            else
                menuItem.setIcon(R.drawable.drawer_right_active);
        }
    }

    /**
     * Lets outside callers redraw all pages after question state changes.
     */
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }
}
