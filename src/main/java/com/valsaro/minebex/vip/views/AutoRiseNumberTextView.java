/*
 * Text view that animates a number toward a target. setRange stores the start and end values, and
 * startRise runs a decelerating ValueAnimator that writes each frame's value as text.
 * animationState blocks startRise from starting a second run; the update listeners clear it once
 * the animated fraction reaches 1. Float mode shows two decimals, optionally read as hundredths
 * with a large integer part and smaller decimals. Int mode prints the animated integer.
 */
package com.valsaro.minebex.vip.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valsaro.minebex.utils.AppUtils3;

import java.text.DecimalFormat;

/**
 * @description 数字渐变展示TV
 */

public class AutoRiseNumberTextView extends TextView {

    private boolean needFormat;
    private int animationState = 0;//0 动画结束；1 进行中
    public float endValue;
    private long duration = 1000;
    /**
     * Only the exact string "int" selects integer animation. setRange resets this to "float", so
     * int mode must be set after setRange.
     */
    public String valueType = "float";
    /**
     * Start point of the next run when startRise(true) is used. Frames do not update it, because
     * the update listener writes to a local variable of the same name.
     */
    public float currentValue;

    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");

    public AutoRiseNumberTextView(Context context) {
        super(context);
    }

    public AutoRiseNumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRiseNumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isAnimating() {
        return animationState == 1;
    }

    private void animateFloat(boolean isContinue) {
        // With isContinue false the start becomes endValue, so the animator runs from end to end
        // and the final number appears at once, with no visible counting.
        currentValue = isContinue ? currentValue : endValue;
        ValueAnimator valueAnimator;
        valueAnimator = ValueAnimator.ofFloat(currentValue, endValue);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator(3f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = Float.parseFloat(animation.getAnimatedValue().toString());
                setValue(currentValue);
                // animationState returns to 0 only on the frame whose fraction reaches 1; until
                // then every startRise call is ignored.
                if (animation.getAnimatedFraction() >= 1f) {
                    animationState = 0;
                }
            }
        });
        valueAnimator.start();
    }

    private void setValue(float currentValue) {
        if (needFormat) {
            // In formatted mode the value is read as hundredths: it is truncated to an int and
            // divided by 100, e.g. 12345.7 → 12345 → "123.45".
            DecimalFormat df = new DecimalFormat("0.00");
            int currentValueInteger = (int) currentValue;
            double currentValueDouble = currentValueInteger / 100f;
            String valueStr = df.format(currentValueDouble);

            // This is the index of the decimal point, e.g. "123.45" has length 6, giving 3. The
            // first span covers "123." at 36dp and the second covers "45" at 26dp.
            int wanIntLength = valueStr.length() - 3;
            SpannableStringBuilder builder = new SpannableStringBuilder(valueStr);
            builder.setSpan(new AbsoluteSizeSpan(AppUtils3.dpToPx(36)), 0, wanIntLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(AppUtils3.dpToPx(26)), wanIntLength + 1, valueStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            setText(builder);
        } else {
            // Unformatted mode always shows two decimals, e.g. 3.456 shows as "3.46".
            setText(decimalFormat.format(currentValue));
        }
    }

    private void animateInt(boolean isContinue) {
        currentValue = isContinue ? currentValue : endValue;
        ValueAnimator valueAnimator;
        // Both bounds are truncated to int, so a range from 0.9 to 5.9 counts from 0 to 5.
        valueAnimator = ValueAnimator.ofInt((int) currentValue, (int) endValue);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new DecelerateInterpolator(3f));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                String value = animation.getAnimatedValue().toString();
                setText(value);
                if (animation.getAnimatedFraction() >= 1f) {
                    animationState = 0;
                }
            }
        });
        valueAnimator.start();
    }

    /**
     * Does nothing while an animation is running. Otherwise it marks the state as running and
     * picks int or float animation from valueType.
     */
    public final void startRise(boolean isContinue) {
        if (!isAnimating()) {
            animationState = 1;
            if (valueType.equals("int")) {
                animateInt(isContinue);
            } else {
                animateFloat(isContinue);
            }
        }
    }

    /**
     * Only stores the range and forces float mode; call startRise afterwards, passing true to
     * count up from startValue.
     */
    public final void setRange(float startValue, float endValue) {
        this.endValue = endValue;
        this.valueType = "float";
        this.currentValue = startValue;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNeedFormat(boolean needFormat) {
        this.needFormat = needFormat;
    }
}
