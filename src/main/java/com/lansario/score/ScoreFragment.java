/*
 * Shows an exam scoreboard and prepares a shareable image of it. onCreate pulls the serialized
 * answer records from the arguments into the driver or sign list, chosen by the fromHome flag;
 * onViewCreated binds the views, wires the review and menu buttons, and computes correct, wrong,
 * skipped and percentage values. When AppClass.sectionCounter is 8 the totals are summed from
 * every stored section row for the user, otherwise they come from the counters on AppClass. After
 * the first layout the share view is rendered to a bitmap and handed to the host, which must be a
 * MainClass since it is cast without checks.
 */
package com.lansario.score;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.beans.DriverExamBean;
import com.lansario.beans.SignExamBean;
import com.lansario.main.AppClass;
import com.lansario.main.Bookmark;
import com.lansario.main.MainClass;
import com.lansario.sqlitehelper.SectionMaintainTable;
import com.lansario.utilities.L;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends Fragment {

    TextView tvScore;
    TextView tvSkip;
    TextView tvWrong;
    TextView tvRight;
    DonutProgress progressBar;
    RelativeLayout mShareView;

    private TextView mTvShareScore;
    /**
     * Laid-out size of the share view, recorded in the layout callback and used by
     * getBitmapFromView; 0 until then.
     */
    int width = 0, height = 0;

    List<SectionMaintainTable> maintainTables;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required; getArguments() returning null throws here.
        // Defaults to true when the "fromHome" flag is absent, so "temp" is then read as driver
        // records.
        if (getArguments().getBoolean("fromHome", true)) {
            tempDriveRecords = (ArrayList<DriverExamBean>) getArguments().getSerializable("temp");

        } else {
            tempSignRecords = (ArrayList<SignExamBean>) getArguments().getSerializable("temp");
        }


    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.score_screen_new, container, false);
    }

    /**
     * Only the list matching the fromHome flag is filled; the other stays null.
     */
    ArrayList<DriverExamBean> tempDriveRecords;
    ArrayList<SignExamBean> tempSignRecords;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (DonutProgress) view.findViewById(R.id.donut_progress);
        ((MainClass) getActivity()).setTitle("SCOREBOARD");
        tvScore = (TextView) view.findViewById(R.id.tvScore);
        tvSkip = (TextView) view.findViewById(R.id.tvSkip);
        tvRight = (TextView) view.findViewById(R.id.tvCorrect);
        tvWrong = (TextView) view.findViewById(R.id.tvWrong);
        mShareView = (RelativeLayout) view.findViewById(R.id.linearShareView);
        mTvShareScore = (TextView) view.findViewById(R.id.tvFbShare);

        view.findViewById(R.id.tvReviewExam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), Bookmark.class);
                intent.putExtra("fromReview", true);
                intent.putExtra("fromBookmark", false);
                // Sends the records list matching the flag on to the review screen, along with the
                // flag itself.
                intent.putExtra("home", getArguments().getBoolean("fromHome"));
                if (getArguments().getBoolean("fromHome")) {
                    intent.putExtra("temp", tempDriveRecords);
                } else {
                    intent.putExtra("temp", tempSignRecords);
                }
                startActivity(intent);
                L.activityAnimation(getActivity(), true);

            }
        });

        view.findViewById(R.id.tvBackMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainClass) getActivity()).openDrawer();

            }
        });


        // once laid out, render the share view to a bitmap and hand it to the activity
        mShareView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removing the listener first makes the capture run once; the older removal
                    // method covers versions before Jelly Bean.
                    mShareView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mShareView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                L.m("here height " + mShareView.getHeight());

                L.m("here width is " + mShareView.getWidth());

                width = mShareView.getWidth();
                height = mShareView.getHeight();

                ((MainClass) getActivity()).setBitmap(getBitmapFromView(mShareView));
            }

        });

        float percentage;

        int totalSize;
        try {
            // Example for the driver case: rows summing to 100 correct and 20 incorrect give skip
            // 154 - 120 = 34 and percentage 100 * 100 / 154 = 64, since the division is done on
            // ints before widening to float.
            if (AppClass.sectionCounter == 8) {
                if (getArguments().getBoolean("fromHome")) {
                    totalSize = 154;
                    maintainTables = SectionMaintainTable.getAll("driverExam", AppClass.getUserId_2());
                } else {
                    totalSize = 163;
                    maintainTables = SectionMaintainTable.getAll("signExam", AppClass.getUserId_2());
                }

                correct = 0;
                incorrect = 0;
                // A non-numeric stored count makes parseInt throw, which the catch below absorbs.
                for (SectionMaintainTable sectionMaintainTable : maintainTables) {
                    incorrect += Integer.parseInt(sectionMaintainTable.incorrectQuestion);
                    correct += Integer.parseInt(sectionMaintainTable.scoreCorrect);

                }

                skip = totalSize - (correct + incorrect);
                percentage = correct * 100 / totalSize;
            } else {
                totalSize = AppClass.totalSize;
                incorrect = AppClass.incorrect;
                correct = AppClass.correct;

                skip = AppClass.totalSize - (AppClass.correct + AppClass.incorrect);
                // A zero AppClass.totalSize throws ArithmeticException here, also caught below.
                percentage = AppClass.correct * 100 / AppClass.totalSize;

                L.m("here percentage is " + percentage + " correct " + AppClass.correct + " total " + AppClass.totalSize);
            }
            tvScore.setText(fmt(percentage) + "%");


            tvWrong.setText(incorrect + "");
            tvRight.setText(correct + "");
            tvSkip.setText(skip + "");

            mTvShareScore.setText(fmt(percentage) + "%");
            progressBar.setProgress(correct);
            progressBar.setMax(totalSize);
            progressBar.setRotation(270);
            progressBar.setSuffixText("");
            progressBar.setPrefixText("");
        } catch (Exception e) {
            L.m("here score exception " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Forces the view to exactly the recorded width and height, lays it out and draws it into a
     * new RGB_565 bitmap, which has no alpha channel. A zero width or height makes createBitmap
     * throw.
     */
    public Bitmap getBitmapFromView(View v) {
        int specWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int specHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        v.measure(specWidth, specHeight);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);

        v.layout(0, 0, width, height);
        v.draw(c);
        return b;
    }


    /**
     * Filled in onViewCreated from either the stored section rows or the AppClass counters.
     */
    private int correct = 0;
    private int incorrect = 0;
    private int skip = 0;

    // whole numbers without a decimal part, others as-is
    public String fmt(double d) {
        // 64.0 prints as 64 and 64.5 as 64.5; since the scores above are computed in integer
        // arithmetic, they always take the first branch.
        if (d == (long) d)
            return String.format("%d", (long) d);
        else
            return String.format("%s", d);
    }

}
