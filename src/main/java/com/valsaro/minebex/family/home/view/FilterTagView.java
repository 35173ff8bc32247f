package com.valsaro.minebex.family.home.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsaro.minebex.beibeiapp.R;
import com.valsaro.minebex.family.util.FamilyViewUtils;

/**
 * 筛选条上的一个筛选项：标题加下拉箭头。选中时标题变橙色；展开/收起下拉时箭头转半圈，
 * 动画进行中 getAnimationFinished() 为 false。作为开关标签（setmIsTag(true)）时没有箭头，点击只切换选中状态。
 */
public class FilterTagView extends LinearLayout {

    /**
     * Arrow rotation time in milliseconds, the unit that ViewPropertyAnimator.setDuration takes.
     */
    private static final long ARROW_DURATION = 200;

    private final TextView textView;
    private final ImageView arrowView;

    private boolean mIsTag;
    /**
     * Selected state; it only drives the label colour and never the arrow.
     */
    private boolean status;
    private boolean expanded;
    /**
     * Starts true, so a tag that has never animated reports that it has finished.
     */
    private boolean animationFinished = true;

    public FilterTagView(Context context) {
        this(context, null);
    }

    public FilterTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = FamilyViewUtils.dip2px(8);
        setPadding(0, padding, 0, padding);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.collect_ic_arrow_down);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = FamilyViewUtils.dip2px(3);
        addView(arrowView, arrowParams);

        // Applies the initial unselected colour; without this call the TextView keeps its default
        // colour until the first select or toggle.
        updateStatus();
    }

    /**
     * GONE removes the arrow's space, so the label stays centred on its own; expanded and the
     * current arrow rotation are left untouched.
     */
    public void setmIsTag(boolean isTag) {
        mIsTag = isTag;
        arrowView.setVisibility(isTag ? View.GONE : View.VISIBLE);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setOnclick(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * Unlike toggle, select can be called repeatedly and always leaves the tag selected; toggle is
     * the only way to deselect.
     */
    public void select() {
        status = true;
        updateStatus();
    }

    public void toggle() {
        status = !status;
        updateStatus();
    }

    public boolean getStatus() {
        return status;
    }

    /**
     * 展开或收起下拉：箭头转到朝上或朝下。开关标签没有下拉，不处理。
     */
    public void toggleDropdown() {
        if (mIsTag) {
            return;
        }
        // Rotation targets absolute angles rather than deltas: expanded goes to 180 degrees and
        // collapsed goes back to 0, so repeated toggles never accumulate extra turns.
        expanded = !expanded;
        animationFinished = false;
        arrowView.animate().rotation(expanded ? 180f : 0f).setDuration(ARROW_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animationFinished = true;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancel also counts as finished, so the flag cannot stay false when the
                        // animation is interrupted.
                        animationFinished = true;
                    }
                }).start();
    }

    public boolean getAnimationFinished() {
        return animationFinished;
    }

    private void updateStatus() {
        // Recomputes the colour from status on every call, so select and toggle only need to
        // change the field and then call this.
        textView.setTextColor(getResources().getColor(status ? R.color.family_orange_FF7F00 : R.color.text_main_66));
    }
}
