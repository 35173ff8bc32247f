/*
 * Shows a number counting up in a TextView by running a ValueAnimator from startValue to
 * targetValue and writing each frame's value as text. Callers chain setValue and setDuration, then
 * call startAnimation. The state field blocks a second start while one runs, and the last frame
 * clears it and calls the optional end listener. The mode field picks whole-number text or
 * two-decimal text.
 */
package com.valsaro.minebex.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView {

    private float startValue;
    private float targetValue;
    private DecimalFormat decimalFormat;
    /**
     * 1 while an animation runs, 0 otherwise.
     */
    private int state = 0;
    private long duration = 1500;
    /**
     * 1 selects the integer path in startAnimation; any other value selects the float path.
     */
    private int mode = 2;
    private OnEndListener endListener = null;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isAnimating() {
        return state == 1;
    }

    private void animateFloat() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startValue, targetValue);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is turned into a float and formatted with two decimals, so
                // 1234.5 shows as "1234.50".
                RiseNumberTextView.this.setText(decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                // The final frame reports a fraction of 1.0, which clears state so startAnimation
                // can run again.
                if (animation.getAnimatedFraction() >= 1.0) {
                    state = 0;
                    if(endListener!=null){
                        endListener.onEnd();
                    }
                }
            }
        });
        valueAnimator.start();
    }

    private void animateInt() {
        // Casting truncates both ends, so 2.9 to 7.9 counts 2 to 7.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(((int) startValue), ((int) targetValue));
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RiseNumberTextView.this.setText(animation.getAnimatedValue().toString());
                if (animation.getAnimatedFraction() >= 1.0) {
                    state = 0;
                    if(endListener!=null){
                        endListener.onEnd();
                    }
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The float path uses this format, and it is only set here, after layout inflation.
        decimalFormat = new DecimalFormat("##0.00");//format 返回的是字符串
    }

    public void startAnimation() {
        if (!isAnimating()) {
            state = 1;
            if (mode == 1) {
                animateInt();
            } else {
                animateFloat();
            }
        }
    }

    public RiseNumberTextView setValue(float v) {
        targetValue = v;
        // Setting mode to 2 sends the next startAnimation down the float path.
        mode = 2;
        // Only values above 1000 reset the start to half the target, so 5000 animates 2500 to
        // 5000. Smaller values start from the previous startValue, which is 0 before any such
        // reset.
        if (v > 1000) {
            startValue = v / 2;
        }
        return this;
    }

    public RiseNumberTextView setDuration(long d) {
        duration = d;
        return this;
    }


    static final int[] THRESHOLDS = {9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    public interface OnEndListener {
        void onEnd();
    }

    public void setOnEnd(OnEndListener listener) {
        this.endListener = listener;
    }

}
