/*
 * Two-page intro pager that Login opens after a successful login. setData fills texts with two
 * blurbs, and ImageAdapter splits each one at its blank line into the two text views of its page.
 * A CirclePageIndicator follows the pager and updates the "n of 2" counter. A left swipe on the
 * second page closes this screen and opens ExamSection. setData must run before the adapter is
 * set, because getCount reads texts.size().
 */
package com.lansario.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.listener.OnSwipeTouchListener;
import com.lansario.utilities.L;
import com.lansario.views.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirstScreen extends ActionBarActivity {

    ViewPager viewPager;
    ImageAdapter adapter;
    /**
     * One string per page, so its size is the page count.
     */
    List<String> texts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_screen);
        viewPager = (ViewPager) findViewById(R.id.pager);
        setData();
        CirclePageIndicator pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicatorSS);
        adapter = new ImageAdapter();
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        TextView counter = (TextView) findViewById(R.id.tvCounter);
        // The counter literals assume two pages, matching the two strings added in setData.
        counter.setText("1 of 2");
        pageIndicator.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                TextView counter = (TextView) findViewById(R.id.tvCounter);
                // position starts at zero, so page 0 shows "1 of  2" and page 1 shows "2 of  2".
                counter.setText((position + 1) + " of  2");
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        viewPager.setOnTouchListener(new OnSwipeTouchListener() {

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                L.m("here swipe left" + viewPager.getCurrentItem());
                // Only the last page, index 1, reacts. On page 0 this handler does nothing.
                if (viewPager.getCurrentItem() == 1) {
                    // The intro is finished so that it does not sit on the back stack behind
                    // ExamSection.
                    finish();
                    Intent i = new Intent(FirstScreen.this, ExamSection.class);
                    startActivity(i);
                    L.activityAnimation(FirstScreen.this, true);
                }
            }
        });
    }

    private void setData() {
        // Each text contains exactly one blank line ("\n\n"), which instantiateItem relies on to
        // split it into two paragraphs.
        String one = "We’re so glad that you have come to\nstudy with us. We are here to take\nyou on a virtual road trip where you\nwill learn the rules of the road in\nGermany. Let’s take your road safety\nknowledge on a test drive before you\nget behind the wheel and head\nonto the autobahn.\n\nThe practice exam is broken down\ninto small sections where you can\nwork at your own pace. You have the\noption to know if you scored right or\nwrong after each question or\nat the end of the section, under\nthe Preference option.";
        texts.add(one);
        String two = "You also have the option to\nBookmark those not-so-easy\nquestions and review them later.\nAnother surprise is that we offer\nstep-by-step explanations of the\nmost missed questions on the\nexam on roadstudy.example.\n\nThere you have it. The keys to passing your USAREUR driving test. Any questions, folks? Friend us on Facebook and we can talk more.\nLet's begin!";
        texts.add(two);

    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return texts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are cast to LinearLayout here and in destroyItem, so the root of image_adapter
            // must be a LinearLayout or these casts throw.
            return view == ((LinearLayout) object);
        }

        boolean update;

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View itemView;
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.image_adapter, container, false);
            // Each text here gives two parts. For example, page 1 gives ["You also ...
            // roadstudy.example.", "There you have it. ... Let's begin!"]. A text without a blank
            // line would make splits.get(1) throw.
            List<String> splits = Arrays.asList(texts.get(position).split("\n\n"));
            TextView tvDetail = (TextView) itemView.findViewById(R.id.tvDetails);
            TextView tvDetail2 = (TextView) itemView.findViewById(R.id.tvDetails2);
            // Page 0 gets one leading newline and page 1 gets two, so on page 1 the first
            // paragraph starts one line lower, where tvHallo is hidden.
            if (position == 0) {
                tvDetail.setText("\n" + splits.get(0));
            } else {
                tvDetail.setText("\n\n" + splits.get(0));
            }
            tvDetail2.setText(splits.get(1));
            if (position == 1) {
                itemView.findViewById(R.id.tvHallo).setVisibility(View.INVISIBLE);
            } else {
                itemView.findViewById(R.id.tvHallo).setVisibility(View.VISIBLE);
            }
            // The page must be added to the container here. The returned view is the key the pager
            // later passes to isViewFromObject and destroyItem.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
