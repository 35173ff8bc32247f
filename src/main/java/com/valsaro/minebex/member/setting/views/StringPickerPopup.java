/*
 * Full-screen popup that lists string options as tappable rows under a title, with an optional
 * delete button. show rebuilds the rows on each call, fades the root in and slides the panel up.
 * dismiss runs the reverse animations, and the window only really closes when the slide-out ends.
 * A tapped row's text is reported together with the current title, so one listener can tell
 * several pickers apart by their titles.
 */
package com.valsaro.minebex.member.setting.views;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valsaro.minebex.member.R;

public final class StringPickerPopup extends PopupWindow implements View.OnClickListener {

	/**
	 * Package-private and assigned directly by callers; while it is null, taps still close the
	 * popup but nothing is reported.
	 */
	OnPickerListener listener;

	private Activity activity;
	private LinearLayout containerLayout;
	private TextView titleView;
	private TextView deleteButton;

	private View rootView;

	private ObjectAnimator showAnimator;
	private ObjectAnimator hideAnimator;

	private View animateView;
	private Animation showAnimation;
	private Animation hideAnimation;
	private View pickerView;

	/**
	 * True from the start to the end of the slide-out; onClick ignores taps during that time, so a
	 * choice or a second dismiss cannot fire while the popup is closing.
	 */
	private boolean animating = false;

	public StringPickerPopup(Activity activity) {
		this.activity = activity;
		View v = LayoutInflater.from(activity).inflate(R.layout.member_stringpicker_popupwindow, null, false);

		rootView = v.findViewById(R.id.rl_main);
		rootView.setOnClickListener(StringPickerPopup.this);

		animateView = v.findViewById(R.id.animateView);
		pickerView = v.findViewById(R.id.ll_picker);
		pickerView.setOnClickListener(StringPickerPopup.this);

		containerLayout = (LinearLayout) v.findViewById(R.id.ll_container);

		v.findViewById(R.id.tv_cancel).setOnClickListener(StringPickerPopup.this);

		deleteButton = (TextView) v.findViewById(R.id.tv_delete);
		deleteButton.setOnClickListener(StringPickerPopup.this);

		titleView = (TextView) v.findViewById(R.id.tv_title);

		setContentView(v);
		// make it full screen
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable());
		setAnimationStyle(0); // let android not display default animation
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Slides animateView up from one own-height below its place; hideAnimation is the reverse.
		// Both last 300 ms to match the alpha fades.
		showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		showAnimation.setDuration(300);

		hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		hideAnimation.setDuration(300);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				// Calls PopupWindow.dismiss directly, because this class's dismiss only starts the
				// animations and would loop.
				StringPickerPopup.super.dismiss();
			}
		});

		// init Property Animator
		showAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f);
		showAnimator.setDuration(300);
		hideAnimator = ObjectAnimator.ofFloat(rootView, "alpha", 1f, 0f);
		hideAnimator.setDuration(300);
	}

	public void show(String title, String[] options) {
		show(title, options, null, null);
	}

	/**
	 * A null options array returns without showing anything. The row equal to currentValue gets
	 * the highlight colour, and a null or empty deleteTip hides the delete button.
	 */
	public void show(String title, String[] options, String currentValue, String deleteTip) {
		if (null == options) {
			return;
		}
		containerLayout.removeAllViews();

		for (int i = 0; i < options.length; i++) {
			TextView tv = new TextView(activity);
			// 57 dp rounded to pixels, e.g. at density 3.0: 57 * 3 + 0.5 = 171.5, which becomes
			// 171.
			int height = (int) (57 * (activity.getResources().getDisplayMetrics().density) + 0.5f);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor(TextUtils.equals(options[i], currentValue) ? "#FF4965" : "#3D3D3D"));
			tv.setTextSize(16);
			tv.setText(options[i]);
			tv.setOnClickListener(this);
			// The index is stored as a tag, but the listener receives the row's text.
			tv.setTag(i);
			containerLayout.addView(tv);
		}

		titleView.setText(title);

		if (!TextUtils.isEmpty(deleteTip)) {
			deleteButton.setText(deleteTip);
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		
		showWithAnimation();
	}

	private void showWithAnimation() {
		// Anchored top-left on the activity content view; with MATCH_PARENT sizes the popup covers
		// it.
		this.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.TOP | Gravity.LEFT, 0, 0);
		showAnimator.start();
		animateView.startAnimation(showAnimation);
	}

	@Override
	public void dismiss() {
		hideAnimator.start();
		animateView.startAnimation(hideAnimation);
	}

	@Override
	public void onClick(View v) {
		
		if(animating){
			return;
		}
		
		boolean shouldDismiss = true;
		// rl_main is the full-screen backdrop, so a tap outside the panel closes the popup with no
		// choice.
		if (v.getId() == R.id.rl_main) {

		} else if (v.getId() == R.id.ll_picker) {
			shouldDismiss = false;// 点击选择区域本身时不关闭弹窗
		} else if (v.getId() == R.id.tv_cancel) {

		} else if (v.getId() == R.id.tv_delete) {
			if (null != listener) {
				listener.onDeleteClicked();
			}
			// Returns early so dismiss runs only once for delete.
			dismiss();
			return;
		} else if (v instanceof TextView) {
			int index = (Integer) v.getTag();
			String selection = ((TextView) v).getText().toString();
			if (null != listener) {
				listener.onOptionSelected(titleView.getText().toString(), selection);
			}
		}
		if (shouldDismiss) {
			dismiss();
		}

	}

	public interface OnPickerListener {

		void onOptionSelected(String title, String string);

		void onDeleteClicked();

	}
}
