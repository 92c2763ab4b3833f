/*
 * Supplies the pages of a pager over a list of exam questions, plus one trailing end page after
 * the last question. instantiateItem inflates either a question layout or the end layout and tags
 * each clickable view it wires with the page position; onClick forwards the view and that position
 * to the fragment, which was cast to CommonListener. When setBackgroundColor records an answer on
 * a bean and calls notifyDataSetChanged, getItemPosition's POSITION_NONE makes the pager rebuild
 * its pages, and instantiateItem then colors the recorded option from the bean. A stored "EOS"
 * preference chooses between green/red feedback with the answer revealed and a neutral highlight
 * that reveals nothing.
 */
package com.lansario.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.R;
import com.lansario.beans.DriverExamBean;
import com.lansario.listener.CommonListener;
import com.lansario.utilities.Prefs;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;

/**
 * Pages are built fresh from the beans every time, so all answer state lives in DriverExamBean
 * objects and not in the views.
 */
public class DriverExamQuestionAdapter extends PagerAdapter implements View.OnClickListener {

	private Context context;
	private ArrayList<DriverExamBean> driverExamBeanArrayList;
	CommonListener commonListener;
	Fragment fragment;
	private boolean checkSize;
	private RelativeLayout relativeLayout;
	/**
	 * Assigned only when the end page is instantiated, so startIntroAnimation depends on that page
	 * having been built first.
	 */
	TextView tvViewScore, tvHooray;

	/**
	 * The fragment must implement CommonListener, or the cast throws ClassCastException when the
	 * adapter is created.
	 */
	public DriverExamQuestionAdapter(Context context, ArrayList<DriverExamBean> driverExamBeanArrayList, Fragment fragment) {

		this.context = context;
		this.driverExamBeanArrayList = driverExamBeanArrayList;
		commonListener = (CommonListener) fragment;
	}

	/**
	 * Stores the answer on the bean at pos, then forces a rebuild so the page can recolor itself.
	 * For example, pos 3, id of lvSetionB and isCorrect false gives page 3 a red option B, with
	 * the answer and reference shown while EOS is false. The id needs to be one of the four
	 * lvSetion ids, or instantiateItem matches no branch and colors nothing.
	 */
	public void setBackgroundColor(int id, boolean isCorrect, int pos) {


		driverExamBeanArrayList.get(pos).setAnswered(true);
		driverExamBeanArrayList.get(pos).setViewId(id);
		driverExamBeanArrayList.get(pos).setItemPosition(pos);
		driverExamBeanArrayList.get(pos).setCorrect(isCorrect);
		notifyDataSetChanged();
	}

	/**
	 * POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged,
	 * which is what lets bean changes reach views that are already showing.
	 */
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// One page more than the questions: with 10 beans the count is 11, positions 0 to 9 are
		// questions and position 10 is the end page. An empty list still yields the end page
		// alone.
		return driverExamBeanArrayList.size() + 1;
	}

	public void increaseSize(boolean isTrue) {
		checkSize = isTrue;

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Both layouts must have a RelativeLayout root, because this cast and the one in
		// destroyItem would otherwise throw.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		View itemView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only the index one past the last bean reaches this branch, so the question branch never
		// reads the list out of range.
		if (position == driverExamBeanArrayList.size()) {
			itemView = inflater.inflate(R.layout.section_end_screen,
					container, false);
			tvViewScore = (TextView) itemView.findViewById(R.id.tvViewScore);
			tvHooray = (TextView) itemView.findViewById(R.id.tvMessage);
			// The tag carries the position that onClick unboxes and passes to the listener.
			tvViewScore.setTag(position);
			tvViewScore.setOnClickListener(this);
		} else {
			itemView = inflater.inflate(R.layout.driverexamlist_screen,
					container, false);
			TextView tvQuestion = (TextView) itemView
					.findViewById(R.id.tvQuestion);
			ImageView ivDrriveImage = (ImageView) itemView
					.findViewById(R.id.ivDrriveImage);
			TextView tvQuestionTwo = (TextView) itemView
					.findViewById(R.id.tvQuestionTwo);

			LinearLayout linearAnswer = (LinearLayout) itemView.findViewById(R.id.linearAnswer);
			linearAnswer.setVisibility(View.GONE);

			TextView tvAnswer = (TextView) itemView.findViewById(R.id.tvAnswer);
			TextView tvEndExam = (TextView) itemView.findViewById(R.id.tvEndExam);
			tvEndExam.setTag(position);
			tvEndExam.setOnClickListener(this);
			if (position == driverExamBeanArrayList.size() - 1)
				tvEndExam.setVisibility(View.GONE);
			else
				tvEndExam.setVisibility(View.GONE);
			LinearLayout lvSetionA = (LinearLayout) itemView
					.findViewById(R.id.lvSetionA);
			LinearLayout lvSetionB = (LinearLayout) itemView
					.findViewById(R.id.lvSetionB);
			LinearLayout lvSetionC = (LinearLayout) itemView
					.findViewById(R.id.lvSetionC);
			LinearLayout lvSetionD = (LinearLayout) itemView
					.findViewById(R.id.lvSetionD);

			LinearLayout linearOptionA = (LinearLayout) itemView
					.findViewById(R.id.linearOptionA);
			LinearLayout linearOptionB = (LinearLayout) itemView
					.findViewById(R.id.linearOptionB);
			LinearLayout linearOptionC = (LinearLayout) itemView
					.findViewById(R.id.linearOptionC);
			LinearLayout linearOptionD = (LinearLayout) itemView
					.findViewById(R.id.linearOptionD);

			LinearLayout linearIndicatorA = (LinearLayout) itemView
					.findViewById(R.id.linearIndicatorA);
			LinearLayout linearIndicatorB = (LinearLayout) itemView
					.findViewById(R.id.linearIndicatorB);
			LinearLayout linearIndicatorC = (LinearLayout) itemView
					.findViewById(R.id.linearIndicatorC);
			LinearLayout linearIndicatorD = (LinearLayout) itemView
					.findViewById(R.id.linearIndicatorD);

			lvSetionA.setOnClickListener(this);
			lvSetionB.setOnClickListener(this);
			lvSetionC.setOnClickListener(this);
			lvSetionD.setOnClickListener(this);

			// Each option row carries its page position, so the listener can tell which question
			// the tap belongs to.
			lvSetionA.setTag(position);
			lvSetionB.setTag(position);
			lvSetionC.setTag(position);
			lvSetionD.setTag(position);

			// Overwritten on every question page, so after several pages it refers only to the
			// most recently inflated one.
			relativeLayout = (RelativeLayout) itemView.findViewById(R.id.refRel);
			relativeLayout.setVisibility(View.GONE);

			TextView tvRefFrom = (TextView) itemView.findViewById(R.id.tvRefFrom);
			TextView tvRef = (TextView) itemView.findViewById(R.id.tvRef);

			TextView tvFirstOp = (TextView) itemView
					.findViewById(R.id.tvFirstOp);
			TextView tvSecondOp = (TextView) itemView
					.findViewById(R.id.tvSecondOp);
			TextView tvThirdOp = (TextView) itemView
					.findViewById(R.id.tvThirdOp);
			TextView tvFourthOp = (TextView) itemView
					.findViewById(R.id.tvFourthOp);
			// With EOS false, a recorded option is shown green or red by correctness, and showRef
			// reveals the answer and reference. A stored view id that matches none of the four
			// options leaves the page uncolored, with the answer still hidden.
			if (!Prefs.with(context).getBoolean("EOS", false)) {

				int vId = driverExamBeanArrayList.get(position).getViewId();
				boolean isCorrect = driverExamBeanArrayList.get(position).isCorrect();
				if (vId == R.id.lvSetionA) {
					showRef(itemView);
					if (isCorrect) {
						linearIndicatorA.setBackgroundColor(context.getResources().getColor(R.color.active_green));
						linearOptionA.setBackgroundColor(context.getResources().getColor(R.color.active_green));
					} else {
						linearIndicatorA.setBackgroundColor(context.getResources().getColor(R.color.active_red));
						linearOptionA.setBackgroundColor(context.getResources().getColor(R.color.active_red));
					}
				} else if (vId == R.id.lvSetionB) {
					showRef(itemView);
					if (isCorrect) {
						linearIndicatorB.setBackgroundColor(context.getResources().getColor(R.color.active_green));
						linearOptionB.setBackgroundColor(context.getResources().getColor(R.color.active_green));
					} else {
						linearIndicatorB.setBackgroundColor(context.getResources().getColor(R.color.active_red));
						linearOptionB.setBackgroundColor(context.getResources().getColor(R.color.active_red));
					}
				} else if (vId == R.id.lvSetionC) {
					showRef(itemView);
					if (isCorrect) {
						linearIndicatorC.setBackgroundColor(context.getResources().getColor(R.color.active_green));
						linearOptionC.setBackgroundColor(context.getResources().getColor(R.color.active_green));
					} else {
						linearIndicatorC.setBackgroundColor(context.getResources().getColor(R.color.active_red));
						linearOptionC.setBackgroundColor(context.getResources().getColor(R.color.active_red));
					}
				} else if (vId == R.id.lvSetionD) {
					showRef(itemView);
					if (isCorrect) {
						linearIndicatorD.setBackgroundColor(context.getResources().getColor(R.color.active_green));
						linearOptionD.setBackgroundColor(context.getResources().getColor(R.color.active_green));
					} else {
						linearIndicatorD.setBackgroundColor(context.getResources().getColor(R.color.active_red));
						linearOptionD.setBackgroundColor(context.getResources().getColor(R.color.active_red));
					}
				}

			} else {
				// With EOS true, the chosen option is marked in theme_blue whatever its
				// correctness, and the answer and reference stay hidden.
				int vId = driverExamBeanArrayList.get(position).getViewId();
				boolean isCorrect = driverExamBeanArrayList.get(position).isCorrect();
				if (vId == R.id.lvSetionA) {
					linearIndicatorA.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
					linearOptionA.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
				} else if (vId == R.id.lvSetionB) {
					linearIndicatorB.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
					linearOptionB.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
				} else if (vId == R.id.lvSetionC) {
					linearIndicatorC.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
					linearOptionC.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
				} else if (vId == R.id.lvSetionD) {
					linearIndicatorD.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
					linearOptionD.setBackgroundColor(context.getResources().getColor(R.color.theme_blue));
				}

			}
			// Without an image the question goes in tvQuestion; with one it goes in tvQuestionTwo
			// beside the image. The Java literal "\\r\\n" removes the four characters backslash,
			// r, backslash, n from the text, not real line breaks.
			if (TextUtils.isEmpty(driverExamBeanArrayList.get(position).getImage())) {
				ivDrriveImage.setVisibility(View.GONE);
				tvQuestionTwo.setVisibility(View.GONE);
				tvQuestion.setVisibility(View.VISIBLE);
				tvQuestion.setText(driverExamBeanArrayList.get(position).getQuestion().replace("\\r\\n", ""));
			} else {

				// The image string is looked up by name among this package's drawables;
				// getIdentifier returns 0 when no drawable has that name.
				int imageResoruce = context.getResources().getIdentifier(
						driverExamBeanArrayList.get(position).getImage()
								.trim(), "drawable", context.getPackageName());
				ivDrriveImage.setVisibility(View.VISIBLE);
				ivDrriveImage.setImageResource(imageResoruce);

				tvQuestionTwo.setVisibility(View.VISIBLE);
				tvQuestion.setVisibility(View.GONE);
				tvQuestionTwo.setText(driverExamBeanArrayList
						.get(position).getQuestion().replace("\\r\\n",
								""));
			}

			// Type "2" shows two option rows and type "3" shows three. Any other type value,
			// including an unexpected one, falls to the last branch and shows all four.
			if (driverExamBeanArrayList.get(position).getType().equalsIgnoreCase("2")) {
				lvSetionA.setVisibility(View.VISIBLE);
				lvSetionB.setVisibility(View.VISIBLE);
				lvSetionC.setVisibility(View.GONE);
				lvSetionD.setVisibility(View.GONE);

				tvFirstOp.setText(driverExamBeanArrayList.get(position).getOption_one().trim());
				tvSecondOp.setText(driverExamBeanArrayList.get(position)
						.getOption_two().trim());
			} else if (driverExamBeanArrayList.get(position).getType()
					.equalsIgnoreCase("3")) {
				lvSetionA.setVisibility(View.VISIBLE);
				lvSetionB.setVisibility(View.VISIBLE);
				lvSetionC.setVisibility(View.VISIBLE);
				lvSetionD.setVisibility(View.GONE);

				tvFirstOp.setText(driverExamBeanArrayList.get(position).getOption_one().trim());
				tvSecondOp.setText(driverExamBeanArrayList.get(position)
						.getOption_two().trim());
				tvThirdOp.setText(driverExamBeanArrayList.get(position)
						.getOption_three().trim());

			} else {
				lvSetionA.setVisibility(View.VISIBLE);
				lvSetionB.setVisibility(View.VISIBLE);
				lvSetionC.setVisibility(View.VISIBLE);
				lvSetionD.setVisibility(View.VISIBLE);

				tvFirstOp.setText(driverExamBeanArrayList.get(position)
						.getOption_one());
				tvSecondOp.setText(driverExamBeanArrayList.get(position)
						.getOption_two());
				tvThirdOp.setText(driverExamBeanArrayList.get(position)
						.getOption_three());
				tvFourthOp.setText(driverExamBeanArrayList.get(position)
						.getOption_four());

			}

			// tvAnswer sits inside linearAnswer, which was hidden above and only becomes visible
			// through showRef.
			tvAnswer.setText("Right answer is: " + driverExamBeanArrayList.get(position).getAnswer());
			if (TextUtils.isEmpty(driverExamBeanArrayList.get(position)
					.getReference_from())) {
				tvRefFrom.setVisibility(View.GONE);
			} else {
				tvRefFrom.setVisibility(View.VISIBLE);
				String refrence_from = driverExamBeanArrayList.get(position)
						.getReference_from().replace("\\r\\n", "");
				tvRefFrom.setText(refrence_from.replace("\\r\\n", ""));
			}
			// Each reference line is hidden on its own when its text is empty or null, so one can
			// appear without the other.
			if (TextUtils.isEmpty(driverExamBeanArrayList.get(position)
					.getReference())) {
				tvRef.setVisibility(View.GONE);
			} else {
				tvRef.setVisibility(View.VISIBLE);
				String refrence = driverExamBeanArrayList.get(position)
						.getReference().replace("\\r\\n", "");
				tvRef.setText(refrence.replace("\\r\\n", ""));
			}
		}
		// The pager requires the page to be added to the container here; the returned view is the
		// key that isViewFromObject and destroyItem compare against.
		container.addView(itemView);
		return itemView;
	}


	/**
	 * Reveals the answer row and the reference block, which instantiateItem hides by default on
	 * every question page.
	 */
	private void showRef(View view) {
		view.findViewById(R.id.linearAnswer).setVisibility(View.VISIBLE);
		view.findViewById(R.id.refRel).setVisibility(View.VISIBLE);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((RelativeLayout) object);
	}

	/**
	 * Runs two animations together for 1000 ms: the score view scales horizontally 1 to 2 and
	 * back, while the message view flips 0 to 180 degrees about Y and back.
	 */
	private void startIntroAnimation() {
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator viewScoreAnimatorX = ObjectAnimator.ofFloat(tvViewScore, "scaleX", 1, 2, 1);
		ObjectAnimator animator = ObjectAnimator.ofFloat(tvHooray, "rotationY", 0, 180, 0);
		animatorSet.playTogether(viewScoreAnimatorX, animator);
		animatorSet.setDuration(1 * 1000).start();
	}

	@Override
	public void onClick(View v) {
		// Every view wired to this listener got an Integer position tag in instantiateItem, so the
		// unboxing cast holds for them.
		int position = ((Integer) v.getTag()).intValue();

		commonListener.commonClick(v, position);

	}

}
