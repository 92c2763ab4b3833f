/*
 * Shows a scrollable list of driving-exam or sign-exam questions, with one expandable group per
 * question. The launching Intent picks one of three cases: reviewing a finished exam, bookmarked
 * questions, or wrongly answered questions. onCreate reads the Intent flags and starts DataTask,
 * which loads the question beans off the UI thread from Database and from the bookmark or
 * incorrect-answer records; onPostExecute then installs an ExpandAdapter over them. Each group has
 * a single child that shows the options, image, right answer and reference text, with the user's
 * saved choice coloured green or red. Two lists are read side by side at the same group position:
 * driverExamBeanArraList or signExamBeans supply the question data, and fetchTempRecord or
 * fetchSignRecord supply the saved click state.
 */
package com.lansario.main;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.beans.DriverExamBean;
import com.lansario.beans.SignExamBean;
import com.lansario.sqlitehelper.BookMarkTable;
import com.lansario.sqlitehelper.Database;
import com.lansario.sqlitehelper.IncorrectModel;
import com.lansario.sqlitehelper.SignExamBookmark;
import com.lansario.utilities.L;

import java.util.ArrayList;

/**
 * Only one pair of lists is used on a given screen: showHome true uses the DriverExamBean lists,
 * false the SignExamBean lists, and the other pair stays empty.
 */
public class Bookmark extends BaseActivity {
    Database database;
    /**
     * Question data for driver mode; DataTask fills it, the adapter is given it, and getChildView
     * also reads this field directly.
     */
    ArrayList<DriverExamBean> driverExamBeanArraList = new ArrayList<>();
    /**
     * Question data for sign mode; getChildView reads the description from this field, the same
     * list object the adapter holds.
     */
    ArrayList<SignExamBean> signExamBeans = new ArrayList<>();
    ExpandableListView expandableListView;
    ProgressBar progressBar;
    String titile;
    Typeface tf;
    /**
     * showHome selects driver (true) or sign (false) questions, while fromBookmark and fromReview
     * together choose which records DataTask loads.
     */
    private boolean showHome, fromBookmark, fromReview;
    /**
     * The group most recently expanded, so the expand listener can close it when another opens; -1
     * means no group has been opened yet.
     */
    private int lastExpandedGroupPosition = -1;
    /**
     * Saved click state for each driver question, read by index alongside driverExamBeanArraList.
     * In review mode it comes from the Intent; otherwise DataTask adds the same bean objects to
     * both lists.
     */
    ArrayList<DriverExamBean> fetchTempRecord = new ArrayList<>();
    /**
     * Saved click state for each sign question, read by index alongside signExamBeans, and filled
     * in the same way as fetchTempRecord.
     */
    ArrayList<SignExamBean> fetchSignRecord = new ArrayList<>();
    /**
     * Raw bookmark rows for driver questions, kept after DataTask turns each qid into a question
     * bean.
     */
    ArrayList<BookMarkTable> bookMarkTables;
    /**
     * Raw bookmark rows for sign questions, resolved the same way through getSign.
     */
    ArrayList<SignExamBookmark> signExamBookmarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_screen);
        // The Montserrat typeface is loaded once here and applied to sign group headers in
        // getGroupView.
        tf = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        database = new Database(Bookmark.this);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        TextView tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        // When the adapter has no groups, the list hides itself and tvEmpty is shown instead.
        expandableListView.setEmptyView(tvEmpty);
        progressBar = (ProgressBar) findViewById(R.id.pBar);
        // Review mode depends only on whether the extra is present, so even a false value selects
        // it. With no extras at all the screen shows bookmarked driver questions, because both
        // boolean defaults below are true.
        fromReview = getIntent().hasExtra("fromReview");
        fromBookmark = getIntent().getBooleanExtra("fromBookmark", true);
        showHome = getIntent().getBooleanExtra("home", true);
        // In review mode the user's answers arrive as the serialized "temp" list, cast to the bean
        // type that matches showHome. DataTask loads the question data separately, so the two
        // lists must line up by index, with at least as many temp entries as questions, or
        // getChildView's get call throws.
        if (fromReview) {
            if (showHome)
                fetchTempRecord = (ArrayList<DriverExamBean>) getIntent().getSerializableExtra("temp");
            else
                fetchSignRecord = (ArrayList<SignExamBean>) getIntent().getSerializableExtra("temp");
        }
        // Review takes priority over the bookmark flag when choosing the title.
        if (fromReview) titile = "REVIEW EXAM";
        else if (fromBookmark) titile = "BOOKMARKED QUESTIONS";
        else titile = "WRONG ANSWERS";
        ((TextView) findViewById(R.id.tvTitle)).setText(titile.toUpperCase());
        ((TextView) findViewById(R.id.tvBack)).setText("<");
        // The back label closes the screen and then runs L.activityAnimation with false.
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                L.activityAnimation(Bookmark.this, false);
            }
        });
        // Loading starts before the expand listener is attached, but the adapter is only set in
        // onPostExecute, so no group can expand before the data exists.
        new DataTask().execute();
        // Collapses the previously expanded group when a different one opens, so one question's
        // details show at a time. Re-expanding the same group skips the collapse, and the new
        // group is then selected so the list moves to it.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != lastExpandedGroupPosition) {
                    expandableListView.collapseGroup(lastExpandedGroupPosition);
                }
                lastExpandedGroupPosition = groupPosition;
                expandableListView.setSelectedGroup(groupPosition);
            }
        });
    }

    /**
     * Loads the question list on a worker thread; onPreExecute and onPostExecute run on the UI
     * thread and bracket the load with the progress bar.
     */
    private class DataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays up until onPostExecute hides it, even when loading fails, because
            // doInBackground catches every exception.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Any exception, such as a qid that Integer.parseInt rejects, is caught below and ends
            // loading at that point; beans added before it stay in the lists and are still shown.
            try {
                // Review mode reloads the questions of the current section,
                // AppClass.sectionCounter, from Database, while the click state for them was
                // already taken from the Intent in onCreate.
                if (fromReview) {
                    if (showHome)
                        driverExamBeanArraList = database.getDataDriverExamTable(AppClass.sectionCounter);
                    else
                        signExamBeans = database.getSignExam(AppClass.sectionCounter);
                } else if (fromBookmark) {
                    // Bookmark mode: each saved row gives a qid to look up, and its stored click,
                    // result and clickId are copied onto the fetched bean.
                    fromReview = true;
                    if (showHome) {
                        bookMarkTables = (ArrayList<BookMarkTable>) BookMarkTable.getAll();
                        for (BookMarkTable bookMarkTable : bookMarkTables) {
                            DriverExamBean driverExamBean = database.getQuestion(Integer.parseInt(bookMarkTable.qid));
                            driverExamBean.setClick(bookMarkTable.click);
                            driverExamBean.setResult(bookMarkTable.result);
                            driverExamBean.setClickId(bookMarkTable.clickId);
                            // The same bean object goes into both the question list and the
                            // click-state list, so index i in each refers to one question.
                            driverExamBeanArraList.add(driverExamBean);
                            fetchTempRecord.add(driverExamBean);
                        }
                        L.m("here size is " + driverExamBeanArraList.size() + " other " + fetchTempRecord.size());
                    } else {
                        // Sign bookmarks follow the same steps, using SignExamBookmark rows and
                        // Database.getSign.
                        signExamBookmarks = (ArrayList<SignExamBookmark>) SignExamBookmark.getAll();
                        for (SignExamBookmark signExamBookmark : signExamBookmarks) {
                            SignExamBean signExamBean = database.getSign(Integer.parseInt(signExamBookmark.qid));
                            signExamBean.setClick(signExamBookmark.click);
                            signExamBean.setResult(signExamBookmark.result);
                            signExamBean.setClickId(signExamBookmark.clickId);
                            signExamBeans.add(signExamBean);
                            fetchSignRecord.add(signExamBean);
                        }
                    }
                } else if (showHome) {
                    // Wrong-answers mode with driver questions: each IncorrectModel row is
                    // resolved with getQuestion and given its stored answer state.
                    ArrayList<IncorrectModel> incorrectModels = (ArrayList<IncorrectModel>) IncorrectModel.getAll();
                    for (IncorrectModel incorrectModel : incorrectModels) {
                        DriverExamBean driverExamBean = database.getQuestion(Integer.parseInt(incorrectModel.qid));
                        driverExamBean.setClick(incorrectModel.click);
                        driverExamBean.setResult(incorrectModel.result);
                        driverExamBean.setClickId(incorrectModel.clickId);
                        driverExamBeanArraList.add(driverExamBean);
                        fetchTempRecord.add(driverExamBean);
                    }
                } else {
                    // Wrong-answers mode with sign questions reads the same IncorrectModel rows
                    // but resolves each qid with getSign, so the qid is used as a sign id here.
                    ArrayList<IncorrectModel> incorrectModels = (ArrayList<IncorrectModel>) IncorrectModel.getAll();
                    for (IncorrectModel incorrectModel : incorrectModels) {
                        SignExamBean signExamBean = database.getSign(Integer.parseInt(incorrectModel.qid));
                        signExamBean.setClick(incorrectModel.click);
                        signExamBean.setResult(incorrectModel.result);
                        signExamBean.setClickId(incorrectModel.clickId);
                        signExamBeans.add(signExamBean);
                        fetchSignRecord.add(signExamBean);
                    }
                }
            } catch (Exception e) {
                L.m("here exception " + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread once loading ends, including after a caught exception; if the
            // list is empty, tvEmpty shows through the empty view set in onCreate.
            progressBar.setVisibility(View.GONE);
            // The adapter is built over the list that matches showHome, and its other list field
            // stays null; every adapter method picks its list with the same showHome check.
            if (showHome)
                expandableListView.setAdapter(new ExpandAdapter(driverExamBeanArraList));
            else
                expandableListView.setAdapter(new ExpandAdapter(Bookmark.this, signExamBeans));
        }
    }

    /**
     * One group per question and exactly one child per group. Group views show the question
     * (driver) or the answer text (sign), and child views show the full detail.
     */
    private class ExpandAdapter extends BaseExpandableListAdapter {
        ArrayList<DriverExamBean> driverExamBeans;
        ArrayList<SignExamBean> signExamBeanArrayList;
        /**
         * Neutral background for option rows, read once when the adapter is built; checkAns paints
         * it over rows that are not the user's choice.
         */
        int color = getResources().getColor(R.color.tabbar_bg);

        private ExpandAdapter(Context context, ArrayList<SignExamBean> signExamBeanArrayList) {
            this.signExamBeanArrayList = signExamBeanArrayList;
        }

        private ExpandAdapter(ArrayList<DriverExamBean> driverExamBeans) {
            this.driverExamBeans = driverExamBeans;
        }

        @Override
        public int getGroupCount() {
            // Driver mode counts the adapter's driver list, sign mode its sign list.
            return showHome ? driverExamBeans.size() : signExamBeanArrayList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every question has a single detail child, so childPosition is always 0 in the
            // methods below.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return showHome ? driverExamBeans.get(groupPosition) : signExamBeanArrayList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The child maps to the same bean as its group, because the detail view belongs to
            // that one question.
            return showHome ? driverExamBeans.get(groupPosition) : signExamBeanArrayList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, and no shown code changes the lists after the adapter is set, so
            // each id stays tied to the same question.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;
            // The title view is inflated and cached only for a fresh view; a reused view carries
            // its holder in its tag.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.bookmark_group_inflater, parent, false);
                holder.textView = (TextView) convertView.findViewById(R.id.tvExpandTitle);
                convertView.setTag(holder);
            } else
                holder = (GroupViewHolder) convertView.getTag();
            // Driver groups show the question text as the header.
            if (showHome)
                holder.textView.setText(driverExamBeans.get(groupPosition).getQuestion());
            else {
                // Sign groups use the Montserrat typeface and show the answer as the header. The
                // text is parsed as HTML after removing literal backslash-r-backslash-n sequences;
                // the pattern matches that escaped text, not real line breaks.
                holder.textView.setTypeface(tf);
                String myString = signExamBeanArrayList.get(groupPosition).getAnswer();
                holder.textView.setText(Html.fromHtml(myString.replace("\\r\\n", "")));
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // GroupViewHolder is shared with group views; here it caches the option, answer, image
            // and reference views of child_view_expandable.
            GroupViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.child_view_expandable, parent, false);
                holder = new GroupViewHolder();
                holder.tvOne = (TextView) convertView.findViewById(R.id.tvFirstOp);
                holder.tvTwo = (TextView) convertView.findViewById(R.id.tvSecondOp);
                holder.tvThree = (TextView) convertView.findViewById(R.id.tvThirdOp);
                holder.tvFour = (TextView) convertView.findViewById(R.id.tvFourthOp);
                holder.tvAnswer = (TextView) convertView.findViewById(R.id.tvAnswer);
                holder.tvQuestion = (TextView) convertView.findViewById(R.id.tvQuestion);
                holder.lOne = (LinearLayout) convertView.findViewById(R.id.lvSetionA);
                holder.lTwo = (LinearLayout) convertView.findViewById(R.id.lvSetionB);
                holder.lThree = (LinearLayout) convertView.findViewById(R.id.lvSetionC);
                holder.lFour = (LinearLayout) convertView.findViewById(R.id.lvSetionD);
                holder.lAnswer = (LinearLayout) convertView.findViewById(R.id.linearAnswer);
                // The answer block and the reference block are shown once when the view is
                // created, and no later step hides them, so every recycled child keeps them
                // visible.
                holder.lAnswer.setVisibility(View.VISIBLE);
                holder.questionImage = (ImageView) convertView.findViewById(R.id.ivDrriveImage);
                holder.rReference = (RelativeLayout) convertView.findViewById(R.id.refRel);
                holder.rReference.setVisibility(View.VISIBLE);
                holder.tvRTitle = (TextView) convertView.findViewById(R.id.tvRefernse);
                holder.tvRFrom = (TextView) convertView.findViewById(R.id.tvRefFrom);
                holder.tvRDetail = (TextView) convertView.findViewById(R.id.tvRef);
                holder.linearOptionA = (LinearLayout) convertView.findViewById(R.id.linearOptionA);
                holder.linearOptionB = (LinearLayout) convertView.findViewById(R.id.linearOptionB);
                holder.linearOptionC = (LinearLayout) convertView.findViewById(R.id.linearOptionC);
                holder.linearOptionD = (LinearLayout) convertView.findViewById(R.id.linearOptionD);
                holder.linearIndicatorA = (LinearLayout) convertView.findViewById(R.id.linearIndicatorA);
                holder.linearIndicatorB = (LinearLayout) convertView.findViewById(R.id.linearIndicatorB);
                holder.linearIndicatorC = (LinearLayout) convertView.findViewById(R.id.linearIndicatorC);
                holder.linearIndicatorD = (LinearLayout) convertView.findViewById(R.id.linearIndicatorD);
                convertView.setTag(holder);
            } else
                holder = (GroupViewHolder) convertView.getTag();
            // Driver detail reads question data from the activity's driverExamBeanArraList, the
            // same list object the adapter was given, and click state from fetchTempRecord at the
            // same position.
            if (showHome) {
                // An empty image name hides the image view; otherwise the name, trimmed, is
                // resolved with getIdentifier to a drawable of the same name in this package.
                if (TextUtils.isEmpty(driverExamBeanArraList.get(groupPosition).getImage()))
                    holder.questionImage.setVisibility(View.GONE);
                else {
                    int imgId = getResources().getIdentifier(driverExamBeanArraList.get(groupPosition).getImage().trim(), "drawable", getPackageName());
                    holder.questionImage.setVisibility(View.VISIBLE);
                    // These three images keep the layout's scale type, FIT_CENTER, also in a
                    // recycled view; every other question image is stretched with FIT_XY.
                    if (!driverExamBeanArraList.get(groupPosition).getImage().trim().equalsIgnoreCase("driver_142") &&
                            !driverExamBeanArraList.get(groupPosition).getImage().trim().equalsIgnoreCase("driver_143") &&
                            !driverExamBeanArraList.get(groupPosition).getImage().trim().equalsIgnoreCase("g308"))
                        holder.questionImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    else
                        holder.questionImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The image is set after the scale type, so it is drawn with the type chosen
                    // for this question.
                    holder.questionImage.setImageResource(imgId);
                }
                // Type gives the number of options: "2" shows rows A and B, "3" adds C, and "4"
                // shows all four. Only these three values change the rows' visibility.
                if (driverExamBeanArraList.get(groupPosition).getType().equalsIgnoreCase("2")) {
                    holder.lOne.setVisibility(View.VISIBLE);
                    holder.lTwo.setVisibility(View.VISIBLE);
                    holder.lThree.setVisibility(View.GONE);
                    holder.lFour.setVisibility(View.GONE);
                } else if (driverExamBeanArraList.get(groupPosition).getType().equalsIgnoreCase("3")) {
                    holder.lOne.setVisibility(View.VISIBLE);
                    holder.lTwo.setVisibility(View.VISIBLE);
                    holder.lThree.setVisibility(View.VISIBLE);
                    holder.lFour.setVisibility(View.GONE);
                } else if (driverExamBeanArraList.get(groupPosition).getType().equalsIgnoreCase("4")) {
                    holder.lOne.setVisibility(View.VISIBLE);
                    holder.lTwo.setVisibility(View.VISIBLE);
                    holder.lThree.setVisibility(View.VISIBLE);
                    holder.lFour.setVisibility(View.VISIBLE);
                }
                L.m("heere pos " + fetchTempRecord.get(groupPosition).getClickId() + " pos " + groupPosition);
                // Colours the user's saved choice. For clickId 1 to 4, checkAns first resets the
                // other three options to the neutral colour, then the chosen option turns green if
                // result is true and red if not. Example: clickId "3" with result false leaves A,
                // B and D neutral and paints C's indicator and row red. An unclicked question, or
                // any other clickId, resets all four through "5".
                if (fetchTempRecord.get(groupPosition).isClick()) {
                    if (fetchTempRecord.get(groupPosition).getClickId().equalsIgnoreCase("1")) {
                        checkAns(holder, "1");
                        if (fetchTempRecord.get(groupPosition).isResult()) {
                            holder.linearIndicatorA.setBackgroundColor(getResources().getColor(R.color.active_green));
                            holder.linearOptionA.setBackgroundColor(getResources().getColor(R.color.active_green));
                        } else {
                            holder.linearIndicatorA.setBackgroundColor(getResources().getColor(R.color.active_red));
                            holder.linearOptionA.setBackgroundColor(getResources().getColor(R.color.active_red));
                        }
                    } else if (fetchTempRecord.get(groupPosition).getClickId().equalsIgnoreCase("2")) {
                        checkAns(holder, "2");
                        if (fetchTempRecord.get(groupPosition).isResult()) {
                            holder.linearIndicatorB.setBackgroundColor(getResources().getColor(R.color.active_green));
                            holder.linearOptionB.setBackgroundColor(getResources().getColor(R.color.active_green));
                        } else {
                            holder.linearIndicatorB.setBackgroundColor(getResources().getColor(R.color.active_red));
                            holder.linearOptionB.setBackgroundColor(getResources().getColor(R.color.active_red));
                        }
                    } else if (fetchTempRecord.get(groupPosition).getClickId().equalsIgnoreCase("3")) {
                        checkAns(holder, "3");
                        if (fetchTempRecord.get(groupPosition).isResult()) {
                            holder.linearIndicatorC.setBackgroundColor(getResources().getColor(R.color.active_green));
                            holder.linearOptionC.setBackgroundColor(getResources().getColor(R.color.active_green));
                        } else {
                            holder.linearIndicatorC.setBackgroundColor(getResources().getColor(R.color.active_red));
                            holder.linearOptionC.setBackgroundColor(getResources().getColor(R.color.active_red));
                        }
                    } else if (fetchTempRecord.get(groupPosition).getClickId().equalsIgnoreCase("4")) {
                        checkAns(holder, "4");
                        if (fetchTempRecord.get(groupPosition).isResult()) {
                            holder.linearIndicatorD.setBackgroundColor(getResources().getColor(R.color.active_green));
                            holder.linearOptionD.setBackgroundColor(getResources().getColor(R.color.active_green));
                        } else {
                            holder.linearIndicatorD.setBackgroundColor(getResources().getColor(R.color.active_red));
                            holder.linearOptionD.setBackgroundColor(getResources().getColor(R.color.active_red));
                        }
                    } else
                        checkAns(holder, "5");
                } else
                    checkAns(holder, "5");
                // The question already appears as the group header, so the child hides its own
                // question line.
                holder.tvQuestion.setVisibility(View.GONE);
                holder.tvOne.setText(driverExamBeanArraList.get(groupPosition).getOption_one());
                holder.tvTwo.setText(driverExamBeanArraList.get(groupPosition).getOption_two());
                holder.tvThree.setText(driverExamBeanArraList.get(groupPosition).getOption_three());
                holder.tvFour.setText(driverExamBeanArraList.get(groupPosition).getOption_four());
                // The right answer is shown as text; the colouring above marks only the user's own
                // choice.
                holder.tvAnswer.setText("Right answer is: " + driverExamBeanArraList.get(groupPosition).getAnswer());
                // The reference source and detail lines are hidden when empty, and otherwise shown
                // with literal backslash-r-backslash-n text removed. Visibility is set on every
                // bind because the view may have been recycled.
                if (TextUtils.isEmpty(driverExamBeanArraList.get(groupPosition).getReference_from()))
                    holder.tvRFrom.setVisibility(View.GONE);
                else {
                    holder.tvRFrom.setVisibility(View.VISIBLE);
                    String refRance = driverExamBeanArraList.get(groupPosition).getReference_from().replace("\\r\\n", "");
                    holder.tvRFrom.setText(refRance.replace("\\r\\n", ""));
                }
                if (TextUtils.isEmpty(driverExamBeanArraList.get(groupPosition).getReference()))
                    holder.tvRDetail.setVisibility(View.GONE);
                else {
                    holder.tvRDetail.setVisibility(View.VISIBLE);
                    String refRance = driverExamBeanArraList.get(groupPosition).getReference().replace("\\r\\n", "");
                    holder.tvRDetail.setText(refRance.replace("\\r\\n", ""));
                }
            } else {
                // Sign detail reads question data from signExamBeanArrayList and click state from
                // fetchSignRecord at the same position.
                holder.tvQuestion.setVisibility(View.GONE);
                holder.rReference.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(signExamBeanArrayList.get(groupPosition).getImage()))
                    holder.questionImage.setVisibility(View.GONE);
                else {
                    int imgId = getResources().getIdentifier(signExamBeanArrayList.get(groupPosition).getImage().trim(), "drawable", getPackageName());
                    // The image is resized for signs by changing its RelativeLayout.LayoutParams,
                    // so its parent must be a RelativeLayout or the cast throws. Height and width
                    // come from L.dpToPx(180) and L.dpToPx(220), and the top margin of 40 is in
                    // pixels, since setMargins takes pixels.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.questionImage.getLayoutParams();
                    params.height = L.dpToPx(180);
                    params.width = L.dpToPx(220);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(0, 40, 0, 0);
                    holder.questionImage.setLayoutParams(params);
                    holder.questionImage.setVisibility(View.VISIBLE);
                    holder.questionImage.setImageResource(imgId);
                }
                // Sign questions always show all four option rows; no type value is checked here.
                holder.lOne.setVisibility(View.VISIBLE);
                holder.lTwo.setVisibility(View.VISIBLE);
                holder.lThree.setVisibility(View.VISIBLE);
                holder.lFour.setVisibility(View.VISIBLE);
                // Same colouring rule as the driver branch: the chosen option turns green or red,
                // the rest are reset, and unclicked questions reset all four.
                if (fetchSignRecord.get(groupPosition).isClick()) {
                    if (fetchSignRecord.get(groupPosition).getClickId().equalsIgnoreCase("1")) {
                        checkAns(holder, "1");
                        if (fetchSignRecord.get(groupPosition).isResult()) {
                            holder.linearIndicatorA.setBackgroundColor(getResources().getColor(R.color.active_green));
                            holder.linearOptionA.setBackgroundColor(getResources().getColor(R.color.active_green));
                        } else {
                            holder.linearIndicatorA.setBackgroundColor(getResources().getColor(R.color.active_red));
                            holder.linearOptionA.setBackgroundColor(getResources().getColor(R.color.active_red));
                        }
                    } else if (fetchSignRecord.get(groupPosition).getClickId().equalsIgnoreCase("2")) {
                        checkAns(holder, "2");
                        if (fetchSignRecord.get(groupPosition).isResult()) {
                            holder.linearIndicatorB.setBackgroundColor(getResources().getColor(R.color.active_green));
                            holder.linearOptionB.setBackgroundColor(getResources().getColor(R.color.active_green));
                        } else {
                            holder.linearIndicatorB.setBackgroundColor(getResources().getColor(R.color.active_red));
                            holder.linearOptionB.setBackgroundColor(getResources().getColor(R.color.active_red));
                        }
                    } else if (fetchSignRecord.get(groupPosition).getClickId().equalsIgnoreCase("3")) {
                        checkAns(holder, "3");
                        if (fetchSignRecord.get(groupPosition).isResult()) {
                            holder.linearIndicatorC.setBackgroundColor(getResources().getColor(R.color.active_green));
                            holder.linearOptionC.setBackgroundColor(getResources().getColor(R.color.active_green));
                        } else {
                            holder.linearIndicatorC.setBackgroundColor(getResources().getColor(R.color.active_red));
                            holder.linearOptionC.setBackgroundColor(getResources().getColor(R.color.active_red));
                        }
                    } else if (fetchSignRecord.get(groupPosition).getClickId().equalsIgnoreCase("4")) {
                        checkAns(holder, "4");
                        if (fetchSignRecord.get(groupPosition).isResult()) {
                            holder.linearIndicatorD.setBackgroundColor(getResources().getColor(R.color.active_green));
                            holder.linearOptionD.setBackgroundColor(getResources().getColor(R.color.active_green));
                        } else {
                            holder.linearIndicatorD.setBackgroundColor(getResources().getColor(R.color.active_red));
                            holder.linearOptionD.setBackgroundColor(getResources().getColor(R.color.active_red));
                        }
                    } else checkAns(holder, "5");
                } else
                    checkAns(holder, "5");
                holder.tvOne.setText(signExamBeanArrayList.get(groupPosition).getOption_one());
                holder.tvTwo.setText(signExamBeanArrayList.get(groupPosition).getOption_two());
                holder.tvThree.setText(signExamBeanArrayList.get(groupPosition).getOption_three());
                holder.tvFour.setText(signExamBeanArrayList.get(groupPosition).getOption_four());
                holder.tvAnswer.setText("Right answer is: " + signExamBeanArrayList.get(groupPosition).getAnswer());
                // Signs have no reference source, so that line is hidden and the description fills
                // the detail line instead.
                holder.tvRFrom.setVisibility(View.GONE);
                // Reads signExamBeans, which is the same list object the adapter holds as
                // signExamBeanArrayList.
                if (TextUtils.isEmpty(signExamBeans.get(groupPosition).getDescrption()))
                    holder.tvRDetail.setVisibility(View.GONE);
                else {
                    holder.tvRDetail.setVisibility(View.VISIBLE);
                    // Besides stripping literal backslash-r-backslash-n, each literal backslash-n
                    // becomes a space, so the description reads as one paragraph.
                    String refRance = signExamBeans.get(groupPosition).getDescrption().replace("\\r\\n", "").replace("\\n"," ");
                    holder.tvRDetail.setText(refRance.replace("\\r\\n", ""));
                }
            }
            return convertView;
        }


        /**
         * Resets every option row and indicator to the neutral colour except the one named by id
         * ("1" to "4" for A to D); any other id, such as "5", resets all four. Callers colour the
         * kept option afterwards, and the reset is needed because a recycled child view still
         * carries the previous question's green or red.
         */
        private void checkAns(GroupViewHolder holder, String id) {
            if (id.equalsIgnoreCase("1")) {
                holder.linearIndicatorB.setBackgroundColor(color);
                holder.linearOptionB.setBackgroundColor(color);
                holder.linearIndicatorC.setBackgroundColor(color);
                holder.linearOptionC.setBackgroundColor(color);
                holder.linearIndicatorD.setBackgroundColor(color);
                holder.linearOptionD.setBackgroundColor(color);
            } else if (id.equalsIgnoreCase("2")) {
                holder.linearIndicatorA.setBackgroundColor(color);
                holder.linearOptionA.setBackgroundColor(color);
                holder.linearIndicatorC.setBackgroundColor(color);
                holder.linearOptionC.setBackgroundColor(color);
                holder.linearIndicatorD.setBackgroundColor(color);
                holder.linearOptionD.setBackgroundColor(color);
            } else if (id.equalsIgnoreCase("3")) {
                holder.linearIndicatorA.setBackgroundColor(color);
                holder.linearOptionA.setBackgroundColor(color);
                holder.linearIndicatorB.setBackgroundColor(color);
                holder.linearOptionB.setBackgroundColor(color);
                holder.linearIndicatorD.setBackgroundColor(color);
                holder.linearOptionD.setBackgroundColor(color);
            } else if (id.equalsIgnoreCase("4")) {
                holder.linearIndicatorA.setBackgroundColor(color);
                holder.linearOptionA.setBackgroundColor(color);
                holder.linearIndicatorB.setBackgroundColor(color);
                holder.linearOptionB.setBackgroundColor(color);
                holder.linearIndicatorC.setBackgroundColor(color);
                holder.linearOptionC.setBackgroundColor(color);
            } else {
                holder.linearIndicatorA.setBackgroundColor(color);
                holder.linearOptionA.setBackgroundColor(color);
                holder.linearIndicatorB.setBackgroundColor(color);
                holder.linearOptionB.setBackgroundColor(color);
                holder.linearIndicatorC.setBackgroundColor(color);
                holder.linearOptionC.setBackgroundColor(color);
                holder.linearIndicatorD.setBackgroundColor(color);
                holder.linearOptionD.setBackgroundColor(color);
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * One holder class serves both layouts: a group view fills only textView, and a child view
         * fills the other fields.
         */
        class GroupViewHolder {
            TextView textView;
            TextView tvOne, tvTwo, tvThree, tvFour;
            TextView tvQuestion, tvAnswer;
            ImageView questionImage;
            LinearLayout linearIndicatorA, linearIndicatorB, linearIndicatorC, linearIndicatorD;
            LinearLayout lOne, lTwo, lThree, lFour, lAnswer;
            LinearLayout linearOptionA, linearOptionB, linearOptionC, linearOptionD;
            RelativeLayout rReference;
            TextView tvRFrom, tvRTitle, tvRDetail;
        }
    }
}
