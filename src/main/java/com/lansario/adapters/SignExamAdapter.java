/*
 * Builds the pages of a sign-exam quiz for a ViewPager: one page per SignExamBean plus a final end
 * page with a score button. Clicks on the option sections, the end-exam text and the score text
 * are not handled here; onClick forwards each, with the page index from its tag, to the fragment
 * given as CommonListener. The fragment reports a chosen option back through setBackgroundColor,
 * which records it on the bean and forces the built pages to be rebuilt, so instantiateItem
 * redraws the choice in green or red, or in blue when the EOS preference is set.
 */
package com.lansario.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.beans.SignExamBean;
import com.lansario.listener.CommonListener;
import com.lansario.utilities.Prefs;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * Page index 0 to size-1 is a question page; index size is the end page.
 */
public class SignExamAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<SignExamBean> signExamBeans;
    CommonListener commonListener;

    private boolean checkSize;

    public SignExamAdapter(Context context, ArrayList<SignExamBean> signExamBeans, Fragment fragment) {
        this.context = context;
        this.signExamBeans = signExamBeans;
        // The fragment passed in must implement CommonListener, or this cast throws
        // ClassCastException during construction.
        commonListener = (CommonListener) fragment;
    }

    /**
     * Records the choice on the bean at pos: the clicked section's id, the result and the
     * position, and marks it answered. Nothing is colored here; notifyDataSetChanged, together
     * with getItemPosition returning POSITION_NONE, rebuilds the pages, and instantiateItem colors
     * the option whose id matches. pos must be a question index, because the end page index equals
     * the list size and get would throw.
     */
    public void setBackgroundColor(int id, boolean correct, int pos) {
        signExamBeans.get(pos).setAnswered(true);
        signExamBeans.get(pos).setViewId(id);
        signExamBeans.get(pos).setItemPosition(pos);
        signExamBeans.get(pos).setCorrect(correct);
        notifyDataSetChanged();
    }

    /**
     * POSITION_NONE for every page makes each notifyDataSetChanged destroy and re-instantiate the
     * built pages, which is how colors recorded by setBackgroundColor reach the screen without
     * scrolling away and back.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    /**
     * The extra page is the end screen; 20 beans give 21 pages, and index 20 is the end page.
     */
    @Override
    public int getCount() {
        return signExamBeans.size() + 1;
    }

    public void increaseSize(boolean check) {
        checkSize = check;
    }


    /**
     * instantiateItem returns the inflated root itself as the page key, so matching is by
     * identity; both page layouts need a RelativeLayout root or this cast throws.
     */
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((RelativeLayout) o);
    }

    /**
     * End-page views from the most recent end-page build; each new build overwrites them, and
     * startIntroAnimation animates whatever they hold.
     */
    TextView tvViewScore, tvHooray;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;
        if (position == signExamBeans.size()) {
            itemView = inflater.inflate(R.layout.section_end_screen, container, false);
            tvViewScore = (TextView) itemView.findViewById(R.id.tvViewScore);
            tvHooray = (TextView) itemView.findViewById(R.id.tvMessage);
            tvViewScore.setTag(position);
            tvViewScore.setOnClickListener(this);

        } else {
            itemView = inflater.inflate(R.layout.sign_exam_adapter, container, false);

            //for answer
            LinearLayout linearAnswer = (LinearLayout) itemView.findViewById(R.id.linearAnswer);
            // The answer and reference panels start hidden on every build and are shown by showRef
            // only when an answered option is drawn while EOS is off.
            linearAnswer.setVisibility(View.GONE);
            TextView tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.refRel);
            relativeLayout.setVisibility(View.GONE);
            TextView tvRefFrom = (TextView) itemView.findViewById(R.id.tvRefFrom);
            TextView tvRef = (TextView) itemView.findViewById(R.id.tvRef);

            //init
            TextView tvQuestion = (TextView) itemView.findViewById(R.id.tvQuestion);
            ImageView ivDrriveImage = (ImageView) itemView.findViewById(R.id.ivDrriveImage);
            TextView tvEndExam = (TextView) itemView.findViewById(R.id.tvEndExam);
            tvEndExam.setTag(position);
            tvEndExam.setOnClickListener(this);
            if (position == signExamBeans.size() - 1) {
                tvEndExam.setVisibility(View.GONE);
            } else {
                tvEndExam.setVisibility(View.GONE);
            }

            //init option sect..
            LinearLayout lvSetionA = (LinearLayout) itemView.findViewById(R.id.lvSetionA);
            LinearLayout lvSetionB = (LinearLayout) itemView.findViewById(R.id.lvSetionB);
            LinearLayout lvSetionC = (LinearLayout) itemView.findViewById(R.id.lvSetionC);
            LinearLayout lvSetionD = (LinearLayout) itemView.findViewById(R.id.lvSetionD);

            LinearLayout linearOptionA = (LinearLayout) itemView.findViewById(R.id.linearOptionA);
            LinearLayout linearOptionB = (LinearLayout) itemView.findViewById(R.id.linearOptionB);
            LinearLayout linearOptionC = (LinearLayout) itemView.findViewById(R.id.linearOptionC);
            LinearLayout linearOptionD = (LinearLayout) itemView.findViewById(R.id.linearOptionD);

            LinearLayout linearIndicatorA = (LinearLayout) itemView.findViewById(R.id.linearIndicatorA);
            LinearLayout linearIndicatorB = (LinearLayout) itemView.findViewById(R.id.linearIndicatorB);
            LinearLayout linearIndicatorC = (LinearLayout) itemView.findViewById(R.id.linearIndicatorC);
            LinearLayout linearIndicatorD = (LinearLayout) itemView.findViewById(R.id.linearIndicatorD);


            lvSetionA.setOnClickListener(this);
            lvSetionB.setOnClickListener(this);
            lvSetionC.setOnClickListener(this);
            lvSetionD.setOnClickListener(this);

            // The position tag is what onClick hands to the listener, telling it which question a
            // click belongs to.
            lvSetionA.setTag(position);
            lvSetionB.setTag(position);
            lvSetionC.setTag(position);
            lvSetionD.setTag(position);

            // textView option section
            TextView tvFirstOp = (TextView) itemView.findViewById(R.id.tvFirstOp);
            TextView tvSecondOp = (TextView) itemView.findViewById(R.id.tvSecondOp);
            TextView tvThirdOp = (TextView) itemView.findViewById(R.id.tvThirdOp);
            TextView tvFourthOp = (TextView) itemView.findViewById(R.id.tvFourthOp);


            // With EOS off (the default), an answered option shows its result: the answer panels
            // are revealed and the chosen option's indicator and row turn green if correct, red if
            // not. A stored id that matches none of the four sections leaves every option
            // uncolored and the panels hidden.
            if (!Prefs.with(context).getBoolean("EOS", false)) {
                int id = signExamBeans.get(position).getViewId();
                boolean correct = signExamBeans.get(position).isCorrect();

                if (id == R.id.lvSetionA) {
                    showRef(itemView);
                    if (correct) {
                        linearIndicatorA.setBackgroundColor(context.getResources().getColor(R.color.active_green));
                        linearOptionA.setBackgroundColor(context.getResources().getColor(R.color.active_green));
                    } else {
                        linearIndicatorA.setBackgroundColor(context.getResources().getColor(R.color.active_red));
                        linearOptionA.setBackgroundColor(context.getResources().getColor(R.color.active_red));
                    }
                } else if (id == R.id.lvSetionB) {
                    showRef(itemView);
                    if (correct) {
                        linearIndicatorB.setBackgroundColor(context.getResources().getColor(R.color.active_green));
                        linearOptionB.setBackgroundColor(context.getResources().getColor(R.color.active_green));
                    } else {
                        linearIndicatorB.setBackgroundColor(context.getResources().getColor(R.color.active_red));
                        linearOptionB.setBackgroundColor(context.getResources().getColor(R.color.active_red));
                    }
                } else if (id == R.id.lvSetionC) {
                    showRef(itemView);
                    if (correct) {
                        linearIndicatorC.setBackgroundColor(context.getResources().getColor(R.color.active_green));
                        linearOptionC.setBackgroundColor(context.getResources().getColor(R.color.active_green));
                    } else {
                        linearIndicatorC.setBackgroundColor(context.getResources().getColor(R.color.active_red));
                        linearOptionC.setBackgroundColor(context.getResources().getColor(R.color.active_red));
                    }
                } else if (id == R.id.lvSetionD) {
                    showRef(itemView);
                    if (correct) {
                        linearIndicatorD.setBackgroundColor(context.getResources().getColor(R.color.active_green));
                        linearOptionD.setBackgroundColor(context.getResources().getColor(R.color.active_green));
                    } else {
                        linearIndicatorD.setBackgroundColor(context.getResources().getColor(R.color.active_red));
                        linearOptionD.setBackgroundColor(context.getResources().getColor(R.color.active_red));
                    }
                }
            } else {
                // With EOS on, the chosen option is only highlighted in theme blue and the answer
                // panels stay hidden, so the result is not shown on the page.
                int id = signExamBeans.get(position).getViewId();

                if (id == R.id.lvSetionA) {
                    linearIndicatorA.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
                    linearOptionA.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
                } else if (id == R.id.lvSetionB) {
                    linearIndicatorB.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
                    linearOptionB.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
                } else if (id == R.id.lvSetionC) {
                    linearIndicatorC.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
                    linearOptionC.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
                } else if (id == R.id.lvSetionD) {
                    linearIndicatorD.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
                    linearOptionD.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
                }
            }


            tvQuestion.setVisibility(View.GONE);

            if (TextUtils.isEmpty(signExamBeans.get(position).getImage())) {
                ivDrriveImage.setVisibility(View.GONE);
            } else {
                // The image string is trimmed and looked up as a drawable name in the app's own
                // package; getIdentifier returns 0 when no drawable has that name.
                int imgId = context.getResources().getIdentifier(signExamBeans.get(position).getImage().trim(),
                        "drawable", context.getPackageName());
                ivDrriveImage.setVisibility(View.VISIBLE);
                ivDrriveImage.setImageResource(imgId);
            }

            lvSetionA.setVisibility(View.VISIBLE);
            lvSetionB.setVisibility(View.VISIBLE);
            lvSetionC.setVisibility(View.VISIBLE);
            lvSetionD.setVisibility(View.VISIBLE);

            tvFirstOp.setText(signExamBeans.get(position).getOption_one());
            tvSecondOp.setText(signExamBeans.get(position).getOption_two());
            tvThirdOp.setText(signExamBeans.get(position).getOption_three());
            tvFourthOp.setText(signExamBeans.get(position).getOption_four());


            // This removes the literal text backslash, r, backslash, n, not real line breaks; what
            // remains is parsed as HTML below.
            String tmp = signExamBeans.get(position).getAnswer().replace("\\r\\n", "");

            // Joining the Spanned result to a String keeps only its plain text, so markup in the
            // answer shows without styling.
            tvAnswer.setText("Right answer is: " + Html.fromHtml(tmp.replace("\\r\\n", "")));
            tvRefFrom.setVisibility(View.GONE);

            if (TextUtils.isEmpty(signExamBeans.get(position).getDescrption())) {
                tvRef.setVisibility(View.GONE);
            } else {
                tvRef.setVisibility(View.VISIBLE);
                // Literal \r\n sequences are dropped and literal \n sequences become spaces;
                // stored text Stop\nhere, with a backslash and n, displays as Stop here.
                String refRance = signExamBeans.get(position).getDescrption().replace("\\r\\n", "").replace("\\n", " ");
                tvRef.setText(refRance.replace("\\r\\n", ""));
            }
        }
        container.addView(itemView);
        return itemView;
    }

    /**
     * Reveals the two panels that instantiateItem hid at the start of the page build.
     */
    private void showRef(View itemView) {
        itemView.findViewById(R.id.linearAnswer).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.refRel).setVisibility(View.VISIBLE);
    }


    /**
     * Pulses the end page's score and message texts together, scaling each horizontally from 1 to
     * 2 and back to 1 over 500 ms, on whichever views the fields last received.
     */
    private void startIntroAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator viewScoreAnimator = ObjectAnimator.ofFloat(tvViewScore, "scaleX", 1f, 2f, 1f);
        ObjectAnimator hoorayAnimator = ObjectAnimator.ofFloat(tvHooray, "scaleX", 1f, 2f, 1f);


        animatorSet.playTogether(viewScoreAnimator, hoorayAnimator);
        animatorSet.setDuration(500).start();
    }

    /**
     * With POSITION_NONE this runs for each built page on every notifyDataSetChanged, removing the
     * root that instantiateItem added.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * Each view wired to this listener got its page index as an Integer tag in instantiateItem; it
     * is unboxed here, and the fragment tells the controls apart by view id.
     */
    @Override
    public void onClick(View view) {
        int pos = (int) view.getTag();
        commonListener.commonClick(view, pos);
    }
}
