/*
 * TextView that counts from a start value to an end value with a decelerating ValueAnimator.
 * setRange sets both values, setDuration and setNeedFormat tune the run, and startAnimation
 * launches it. The two listener classes in this package push each frame back through setValue or
 * setText. mAnimating is package-visible for those listeners; it holds 1 while a run is active and
 * blocks overlapping starts.
 */
package com.valsaro.minebex.beiji.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.DisplayUtils;

import java.text.DecimalFormat;

public class AutoRiseNumberTextView extends TextView {
    int mAnimating = 0;
    private float mEndValue, mCurrentValue;
    private boolean mNeedFormat;
    private long mDuration = 1000;
    /**
     * Selects the animator in startAnimation: "int" uses ofInt with plain-text frames, and any
     * other value takes the float path. setRange sets it to "float".
     */
    private String mValueType = "float";
    /**
     * Used when mNeedFormat is false: at least one integer digit and exactly two decimals, so 3.5
     * shows as 3.50.
     */
    private DecimalFormat mFormat = new DecimalFormat("##0.00");

    public AutoRiseNumberTextView(Context context) {
        super(context);
    }

    public AutoRiseNumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRiseNumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置数值
     *
     * @param value float
     */
    final void setValue(float value) {
        // With formatting on, the value is treated as hundredths: it is truncated to an int and
        // divided by 100. For example, 12345.7 becomes 12345 and shows as 123.45.
        if (mNeedFormat) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String tmp = decimalFormat.format((int) value / 100f);
            // tmp always ends in a point and two digits, so indexPoint is the index of the point.
            // For "123.45" it is 3, and the spans split at 4: "123." versus "45".
            int indexPoint = tmp.length() - 3;
            SpannableStringBuilder builder =
                    new SpannableStringBuilder(tmp);
            // Both spans use 21dp, so the two parts render at the same size and differ only in
            // their span flags.
            builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(21f)), 0, indexPoint + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(DisplayUtils.dpToPx(21f)), indexPoint + 1, tmp.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            setText(builder);
        } else {
            setText(mFormat.format(value));
        }
    }

    /**
     * 开始动画
     *
     * @param contiue true:从当前值开始；false:从结束值开始
     */
    public final void startAnimation(boolean contiue) {
        // A second call while a run is active is ignored rather than restarting it.
        if (mAnimating == 1) return;

        mAnimating = 1;
        if (mValueType.equals("int")) {
            // contiue false snaps mCurrentValue to mEndValue, so the animator runs from the end
            // value to itself and just shows the final number. True counts from the current value.
            mCurrentValue = contiue ? mCurrentValue : mEndValue;
            ValueAnimator va =
                    ValueAnimator.ofInt((int) mCurrentValue, (int) mEndValue);
            va.setDuration(mDuration);
            // A factor of 3 makes the count slow sharply toward the end.
            va.setInterpolator(new DecelerateInterpolator(3.0f));
            va.addUpdateListener(new AutoRiseNumberTextView$2(this));
            va.start();
        } else {
            mCurrentValue = contiue ? mCurrentValue : mEndValue;
            ValueAnimator va =
                    ValueAnimator.ofFloat(mCurrentValue, mEndValue);
            va.setDuration(mDuration);
            va.setInterpolator(new DecelerateInterpolator(3.0f));
            va.addUpdateListener(new AutoRiseNumberTextView$1(this));
            va.start();
        }
    }

    /**
     * 设置两组值
     *
     * @param start float 范围1
     * @param end   float 范围2
     */
    public final void setRange(float start, float end) {
        // Only stores the values and selects the float path; nothing is displayed until
        // startAnimation. Frames never write back to mCurrentValue, so a later
        // startAnimation(true) runs again from start.
        mCurrentValue = start;
        mEndValue = end;
        mValueType = "float";
    }

    /**
     * 设置动画时间
     *
     * @param duration long
     */
    public void setDuration(long duration) {
        // Applies to the next startAnimation; a running animator keeps the duration it began with.
        mDuration = duration;
    }

    public void setNeedFormat(boolean format) {
        // Switches setValue between the hundredths display and the plain two-decimal format. The
        // flag is read on each frame, so a change takes effect mid-run.
        mNeedFormat = format;
    }

}
