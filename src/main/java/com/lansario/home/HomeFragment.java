/*
 * Runs one section of the driver exam: onActivityCreated loads the questions of
 * AppClass.sectionCounter from Database, or restores them and the score from the saved Bundle, and
 * shows them in a CustomViewPager through DriverExamQuestionAdapter. Answer, end-exam and score
 * clicks come back through commonClick, which scores into static AppClass counters, saves wrong
 * answers as IncorrectModel rows and, from the end page, saves a SectionMaintainTable summary.
 * Page changes drive setPosition, which updates the counter, bottom bar and bookmark item, and the
 * options menu toggles BookMarkTable rows for the current question. onCreateView binds viewPager
 * before onActivityCreated uses it.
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
import com.lansario.adapters.DriverExamQuestionAdapter;
import com.lansario.beans.DriverExamBean;
import com.lansario.listener.CommonListener;
import com.lansario.main.AppClass;
import com.lansario.main.BaseFragment;
import com.lansario.main.MainClass;
import com.lansario.sqlitehelper.BookMarkTable;
import com.lansario.sqlitehelper.Database;
import com.lansario.sqlitehelper.IncorrectModel;
import com.lansario.sqlitehelper.SectionMaintainTable;
import com.lansario.utilities.L;
import com.lansario.views.CustomViewPager;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements ViewPager.OnPageChangeListener, CommonListener {

    private CustomViewPager viewPager;
    private Context context;
    private View rootView;
    private ArrayList<DriverExamBean> driverExamBeanArrayList;
    private DriverExamQuestionAdapter driverExamQuestionAdapter;
    TextView tvCounter;
    IncorrectModel incorrectModel;
    LinearLayout linearBottom;
    BookMarkTable bookMarkTable;


    /**
     * Asking for menu callbacks makes onCreateOptionsMenu run, so the bookmark item exists; the
     * activity is kept as the context for Database and the adapter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setHasOptionsMenu(true);
        context = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((MainClass) getActivity()).setTitle("DRIVER EXAM");
        ((MainClass) getActivity()).setHomeCheck();

        // A non-null bundle means a rebuild: counters, the incorrect id list, the question list
        // and the current page are read back under the keys written in onSaveInstanceState. A
        // missing counter key falls back to the current static value.
        if (savedInstanceState != null) {
            L.m("here fragment getting..");
            AppClass.correct = savedInstanceState.getInt("correct", AppClass.correct);
            AppClass.totalSize = savedInstanceState.getInt("totalSize", AppClass.totalSize);
            AppClass.incorrect = savedInstanceState.getInt("incorrect", AppClass.incorrect);
            AppClass.incorrectBeans = savedInstanceState.getStringArrayList("incorrectBeans");
            driverExamBeanArrayList = (ArrayList<DriverExamBean>) savedInstanceState.getSerializable("driverArray");
            if (driverExamQuestionAdapter != null) {
                driverExamQuestionAdapter.notifyDataSetChanged();
            } else {
                driverExamQuestionAdapter = new DriverExamQuestionAdapter(context, driverExamBeanArrayList, this);
                viewPager.setAdapter(driverExamQuestionAdapter);
            }

            // setPosition is called directly so the counter and bookmark state are set even when
            // no page-change callback fires.
            viewPager.setCurrentItem(savedInstanceState.getInt("currentItem"));
            setPosition(savedInstanceState.getInt("currentItem"));
        } else {
            // Fresh start: the static counters and incorrect id list are reset before loading, and
            // totalSize comes from the loaded count, so results of an earlier section do not carry
            // over.
            Database database = new Database(context);
            AppClass.correct = 0;
            AppClass.incorrect = 0;
            AppClass.incorrectBeans.clear();
            driverExamBeanArrayList = database.getDataDriverExamTable(AppClass.sectionCounter);
            driverExamQuestionAdapter = new DriverExamQuestionAdapter(context, driverExamBeanArrayList, this);
            viewPager.setAdapter(driverExamQuestionAdapter);
            AppClass.totalSize = driverExamBeanArrayList.size();
            setPosition(viewPager.getCurrentItem());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_screen, container, false);
        iniControl();
        viewPager.setOnPageChangeListener(this);
        return rootView;
    }

    private void iniControl() {
        viewPager = (CustomViewPager) rootView.findViewById(R.id.viewPagerDE);
        tvCounter = (TextView) rootView.findViewById(R.id.tvCounter);
        linearBottom = (LinearLayout) rootView.findViewById(R.id.linearBottom);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        setPosition(i);
    }

    /**
     * Indices below the question count are question pages; the index equal to the count is the
     * adapter's end page, where the bookmark item, bottom bar and counter are hidden. An
     * unanswered question has its click flag cleared on each visit.
     */
    public void setPosition(int i) {
        if (i < driverExamBeanArrayList.size()) {
            checkBookmark();
            hideBookmark(false);
            if (!driverExamBeanArrayList.get(i).isAnswered()) {
                driverExamBeanArrayList.get(i).setClick(false);
            }
            linearBottom.setVisibility(View.VISIBLE);
            tvCounter.setVisibility(View.VISIBLE);
            // Earlier sections are counted as 20 questions each: with sectionCounter 3, page index
            // 4 and 20 questions this shows 40+5 = 45 of 20+40 = 60. The two ints are added before
            // the string join, so the text starts 45, not 405.
            if (AppClass.sectionCounter > 1) {
                tvCounter.setText(((AppClass.sectionCounter - 1) * 20) + (i + 1) + " of " + (driverExamBeanArrayList.size() + ((AppClass.sectionCounter - 1) * 20)));
            } else {
                tvCounter.setText((i + 1) + " of " + driverExamBeanArrayList.size());
            }
        } else {
            hideBookmark(true);
            linearBottom.setVisibility(View.GONE);
            tvCounter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Only valid on a question page, since the end page index equals the list size.
     */
    public DriverExamBean getBean() {
        return driverExamBeanArrayList.get(viewPager.getCurrentItem());
    }

    @Override
    public void commonClick(View view, int pos) {

        // The end-exam control is handled before the index check: the adapter gets
        // increaseSize(true), is refreshed, and the pager moves one page forward.
        int id = view.getId();
        if (id == R.id.tvEndExam) {
            driverExamQuestionAdapter.increaseSize(true);
            driverExamQuestionAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            return;
        }
        // Question positions are below the list size; on the end page only the score button is
        // acted on.
        if (pos < driverExamBeanArrayList.size()) {
            //Only the first answer to a question counts
            if (!driverExamBeanArrayList.get(pos).isAnswered()) {
                // The chosen option's text is read from the matching child TextView of the clicked
                // section, and its number 1 to 4 becomes the click id. The comparison is trimmed
                // and case-insensitive; if the id matches none of the four sections, ans stays
                // empty and the click counts as incorrect unless the stored answer is blank too.
                String realAns = driverExamBeanArrayList.get(pos).getAnswer().trim();
                String ans = "";
                driverExamBeanArrayList.get(pos).setClick(true);
                if (id == R.id.lvSetionA) {
                    ans = ((TextView) view.findViewById(R.id.tvFirstOp)).getText().toString().trim();
                    driverExamBeanArrayList.get(pos).setClickId("1");
                } else if (id == R.id.lvSetionB) {
                    ans = ((TextView) view.findViewById(R.id.tvSecondOp)).getText().toString().trim();
                    driverExamBeanArrayList.get(pos).setClickId("2");
                } else if (id == R.id.lvSetionC) {
                    ans = ((TextView) view.findViewById(R.id.tvThirdOp)).getText().toString().trim();
                    driverExamBeanArrayList.get(pos).setClickId("3");
                } else if (id == R.id.lvSetionD) {
                    ans = ((TextView) view.findViewById(R.id.tvFourthOp)).getText().toString().trim();
                    driverExamBeanArrayList.get(pos).setClickId("4");
                }
                //Here is For check answer is correct or not...
                if (ans.equalsIgnoreCase(realAns)) {
                    AppClass.correct++;
                    driverExamQuestionAdapter.setBackgroundColor(id, true, pos);
                    driverExamBeanArrayList.get(pos).setResult(true);
                } else {
                    //Incorrect counter
                    AppClass.incorrect++;
                    driverExamBeanArrayList.get(pos).setResult(false);
                    driverExamQuestionAdapter.setBackgroundColor(id, false, pos);
                    //Save Data to DB to attempt incorrect...
                    incorrectModel = new IncorrectModel(driverExamBeanArrayList.get(pos).getId(), driverExamBeanArrayList.get(pos).isClick(),
                            driverExamBeanArrayList.get(pos).isResult(), driverExamBeanArrayList.get(pos).getClickId());
                    // Built after setClick(true) and setResult(false), the row holds the question
                    // id, a clicked flag, a false result and the chosen option number; correct
                    // answers write no row.
                    incorrectModel.save();
                }
                // An already bookmarked question gets a new bookmark row carrying the result and
                // chosen option, but only when the bean reports itself answered.
                bookMarkTable = BookMarkTable.isAvailable(driverExamBeanArrayList.get(pos).getId());
                if (bookMarkTable != null) {
                    if (driverExamBeanArrayList.get(pos).isAnswered()) {
                        bookMarkTable = new BookMarkTable(driverExamBeanArrayList.get(pos).getId(), true, driverExamBeanArrayList.get(pos).isResult(),
                                driverExamBeanArrayList.get(pos).getClickId());
                        bookMarkTable.save();
                    }
                }
            }
        } else {
            if (id == R.id.tvViewScore) {
                // Skipped questions are those never scored: 20 questions with 12 correct and 5
                // incorrect give skip 3. The summary is stored as strings tagged with the section
                // number and the driverExam type, then the score screen opens with the question
                // list.
                int skip = AppClass.totalSize - (AppClass.correct + AppClass.incorrect);
                SectionMaintainTable maintainTable = new SectionMaintainTable("" + AppClass.sectionCounter,
                        "driverExam", "" + AppClass.correct, "" + AppClass.totalSize,
                        AppClass.getUserId_2(), "" + AppClass.incorrect, "" + skip);
                maintainTable.save();
                ((MainClass) getActivity()).setSelectScore(driverExamBeanArrayList, null);
            }
        }
    }

    /**
     * Writes the static counters, incorrect id list, whole question list and current page under
     * the keys onActivityCreated reads; the beans in the list must be serializable when the bundle
     * is written out.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        L.m("here fragment Saving..");
        outState.putInt("correct", AppClass.correct);
        outState.putInt("incorrect", AppClass.incorrect);
        outState.putInt("totalSize", AppClass.totalSize);
        outState.putStringArrayList("incorrectBeans", AppClass.incorrectBeans);
        outState.putSerializable("driverArray", driverExamBeanArrayList);
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }


    public void notifyAdapter() {
        driverExamQuestionAdapter.notifyDataSetChanged();
    }

    Menu menu;

    /**
     * The menu is kept so hideBookmark and checkBookmark can reach the bookmark item; both do
     * nothing while it is still null.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        this.menu = menu;
        inflater.inflate(R.menu.menu_main, menu);
        checkBookmark();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggles the bookmark: with no row for the current question one is saved, holding the
        // result and option when answered, or false, false and null otherwise; with a row present,
        // every row with that qid is deleted. checkBookmark then updates the icon.
        boolean handled = true;
        if (item.getItemId() == R.id.action_bookmark) {
            bookMarkTable = BookMarkTable.isAvailable(driverExamBeanArrayList.get(viewPager.getCurrentItem()).getId());
            if (bookMarkTable == null) {
                if (driverExamBeanArrayList.get(viewPager.getCurrentItem()).isAnswered()) {
                    bookMarkTable = new BookMarkTable(driverExamBeanArrayList.get(viewPager.getCurrentItem()).getId(), true, driverExamBeanArrayList.get(viewPager.getCurrentItem()).isResult(),
                            driverExamBeanArrayList.get(viewPager.getCurrentItem()).getClickId());
                } else {
                    bookMarkTable = new BookMarkTable(driverExamBeanArrayList.get(viewPager.getCurrentItem()).getId(), false, false, null);
                }
                bookMarkTable.save();
                L.showToast(getActivity(), "Successfully bookmarked this question.");
                checkBookmark();
            } else {
                //Delete Bookmark question
                Delete delete = new Delete();
                delete.from(BookMarkTable.class).where("qid = ?", driverExamBeanArrayList.get(viewPager.getCurrentItem()).getId()).execute();
                checkBookmark();
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * setPosition hides the item on the end page and shows it on question pages.
     */
    public void hideBookmark(boolean hide) {
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.action_bookmark);
            if (hide) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }

    }

    /**
     * Shows the active icon when BookMarkTable.isAvailable finds a row for the current page's
     * question, the plain one otherwise; the menu and the question list are set in separate
     * lifecycle callbacks, so this does nothing until both exist.
     */
    public void checkBookmark() {
        if (menu != null) {
            if (driverExamBeanArrayList != null) {
                MenuItem item = menu.findItem(R.id.action_bookmark);
                bookMarkTable = BookMarkTable.isAvailable(driverExamBeanArrayList.get(viewPager.getCurrentItem()).getId());
                if (bookMarkTable == null) {
                    item.setIcon(R.drawable.drawer_right);
                } else {
                    item.setIcon(R.drawable.drawer_right_active);
                }
            }
        }
    }
}
