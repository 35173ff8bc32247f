/*
 * Settles a one-off pulse on a LabelAnimationPoint: when the animator ends, the ring rests at a
 * fixed radius in opaque white. The start, cancel and repeat callbacks do nothing.
 */
package com.valsaro.minebex.c2c.filtershow.views;

import android.animation.Animator;

public final class LabelAnimationPoint$3 implements Animator.AnimatorListener {
    private LabelAnimationPoint point;

    private int restRadius;

    public LabelAnimationPoint$3(LabelAnimationPoint point, int restRadius) {
        this.point = point;
        this.restRadius = restRadius;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }


    @Override
    public final void onAnimationEnd(Animator animation) {
        // With restRadius 2 and innerRadius 10, the ring rests at radius 12, just outside the dot.
        point.currentRadius = point.innerRadius + restRadius;
        point.outerColor = 0xffffffff;//不透明的顏色
        point.invalidate();


    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

}
