/*
 * A fragment that pages through the current section's study cards, loaded from the Database, with
 * a "n of total" counter updated on each page change. Its inner PagerAdapter builds one card per
 * page. The card's face shows an image found by drawable name, and its back shows the name and the
 * description text. Tapping the card, its name or its description starts a flip animation. The
 * options menu is inflated, but its bookmark item is hidden.
 */
package com.lansario.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.beans.SignStudyBean;
import com.lansario.listener.CommonListener;
import com.lansario.main.AppClass;
import com.lansario.main.BaseFragment;
import com.lansario.sqlitehelper.Database;
import com.lansario.utilities.FlipAnimation;
import com.lansario.views.CustomViewPager;

import java.util.ArrayList;

public class StudyGuide extends BaseFragment implements CommonListener, ViewPager.OnPageChangeListener {
    View view;
    TextView tvCounter;
    ArrayList<SignStudyBean> signStudy;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sign_exam, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        CustomViewPager mPager = (CustomViewPager) view.findViewById(R.id.pager);
        Database database = new Database(getActivity());
        // Questions are reloaded each time the view is built, for whatever section
        // AppClass.sectionCounter holds.
        signStudy = database.getSignStudyTable(AppClass.sectionCounter);
        tvCounter = (TextView) view.findViewById(R.id.tvCounterGuide);
        tvCounter.setVisibility(View.VISIBLE);
        mPager.setOnPageChangeListener(this);
        itemAdapter = new ItemAdapter(signStudy);
        mPager.setAdapter(itemAdapter);
        // Set here because no onPageSelected is raised for the first page.
        tvCounter.setText("1 of " + signStudy.size());

    }

    @Override
    public void commonClick(View v, int pos) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tvCounter.setVisibility(View.VISIBLE);
        // Positions start at zero, so index 4 reads "5 of N".
        tvCounter.setText((position + 1) + " of " + (signStudy.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_bookmark).setVisible(false);
    }

    ItemAdapter itemAdapter;

    /**
     * A pager adapter that builds one study card per bean and flips the card when it is tapped.
     */
    private class ItemAdapter extends PagerAdapter implements View.OnClickListener {
        ArrayList<SignStudyBean> signStudyBeans;
        CommonListener listener;
        /**
         * Holds only the most recently built page.
         */
        View itemView;

        private ItemAdapter(ArrayList<SignStudyBean> signStudyBeans) {
            this.signStudyBeans = signStudyBeans;
        }

        @Override
        public int getCount() {
            return signStudyBeans.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever the data set changes.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are treated as RelativeLayout roots, as destroyItem does too.
            return view == ((RelativeLayout) o);
        }

        /**
         * Overwritten by every instantiateItem call, so these fields refer to the last built page.
         * flipCard looks the views up again from the tapped page.
         */
        private View rootLayout;
        private View cardFace, cardBack;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.study_guide_screen, container,
                    false);
            rootLayout = itemView.findViewById(R.id.main_activity_root);
            cardFace = itemView.findViewById(R.id.main_activity_card_face);
            cardBack = itemView.findViewById(R.id.main_activity_card_back);
            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            TextView tvDesc = (TextView) itemView.findViewById(R.id.tvDescription);
            TextView tvImageNumber = (TextView) itemView.findViewById(R.id.tvCount);
            // every clickable view carries the page root so a tap flips that page's card
            itemView.setTag(itemView);
            tvName.setTag(itemView);
            tvDesc.setTag(itemView);
            itemView.setOnClickListener(this);
            tvName.setOnClickListener(this);
            tvDesc.setOnClickListener(this);
            tvImageNumber.setText(signStudyBeans.get(position).getImageNumber());
            // The drawable is found by the resource name stored in the bean. If no drawable has
            // that name, getIdentifier returns 0.
            int imgId = getResources().getIdentifier(signStudyBeans.get(position).getImage().trim(), "drawable", getActivity().getPackageName());
            ((ImageView) cardFace).setImageResource(imgId);
            // Stored text contains literal backslash-r-backslash-n sequences, which are removed.
            // Literal backslash-n sequences in the description become real line separators.
            tvName.setText(Html.fromHtml(signStudyBeans.get(position).getName().replace("\\r\\n", "")));
            String description = signStudyBeans.get(position).getDescription().replace("\\r\\n", "");
            description = description.replace("\\r\\n", "");
            tvDesc.setText(description.replace("\\n", System.getProperty("line.separator")));
            container.addView(itemView);
            return itemView;
        }

        /**
         * Starts FlipAnimation on the page root. After 300 ms it swaps which side is visible, and
         * the count label follows the face.
         */
        private void flipCard(final View view) {
            final View rootLayout = view.findViewById(R.id.main_activity_root);
            final View cardFace = view.findViewById(R.id.main_activity_card_face);
            final View cardBack = view.findViewById(R.id.main_activity_card_back);
            final View count = view.findViewById(R.id.tvCount);
            FlipAnimation flipAnimation = new FlipAnimation(cardFace, cardBack);
            rootLayout.startAnimation(flipAnimation);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The side to show is chosen from the face's visibility when the delayed task
                    // runs, not when the tap happened.
                    if (cardFace.getVisibility() == View.INVISIBLE) {
                        cardBack.setVisibility(View.INVISIBLE);
                        cardFace.setVisibility(View.VISIBLE);
                        count.setVisibility(View.VISIBLE);
                    } else {
                        count.setVisibility(View.INVISIBLE);
                        cardFace.setVisibility(View.INVISIBLE);
                        cardBack.setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((RelativeLayout) object);
        }

        @Override
        public void onClick(View v) {
            // The tag was set in instantiateItem to the page root.
            View view = (View) v.getTag();
            flipCard(view);
        }
    }
}
