/*
 * Drives each frame of a one-off pulse on a LabelAnimationPoint: every animator tick sets the
 * ring's radius and fades its color, then asks the view to redraw.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.animation.ValueAnimator;

public final class LabelAnimationPoint$2 implements ValueAnimator.AnimatorUpdateListener {
    private LabelAnimationPoint point;

    private int radiusDelta;

    private int radiusOffset;

    public LabelAnimationPoint$2(LabelAnimationPoint point,
                          int radiusDelta, int radiusOffset) {
        this.point = point;
        this.radiusDelta = radiusDelta;
        this.radiusOffset = radiusOffset;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

        // The radius grows linearly with the animated fraction. With fraction 0.5, radiusDelta 20,
        // innerRadius 10 and radiusOffset 2 it is 10 + 10 + 2 = 22. The cast needs an animator
        // built with float values.
        point.currentRadius = (int) ((Float) animation.getAnimatedValue() * radiusDelta
                + point.innerRadius + radiusOffset);

        // Opacity falls as the fraction rises. Fraction 0.25 gives (int)(0.75 * 255) = 191, so the
        // ring is white at that alpha.
        int alpha = (int) ((1 - (Float) animation.getAnimatedValue()) * 255);
        point.outerColor = (0x00 << 24) | 0x00ffffff | (alpha << 24);
        point.invalidate();
    }
}
