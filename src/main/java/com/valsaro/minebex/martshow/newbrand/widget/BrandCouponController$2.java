/*
 * Animation update listener that slides a view vertically by a fixed distance; with expand set the
 * view moves up from distance to rest as the fraction runs 0 to 1, otherwise it moves down from
 * rest.
 */
package com.valsaro.minebex.martshow.newbrand.widget;

import android.animation.ValueAnimator;
import android.view.View;

final class BrandCouponController$2 implements ValueAnimator.AnimatorUpdateListener {

    private BrandCouponController controller;
    private boolean expand;
    private View target;
    private float distance;

    BrandCouponController$2(BrandCouponController controller, boolean expand, View target,
                            float distance) {
        this.controller = controller;
        this.expand = expand;
        this.target = target;
        this.distance = distance;
    }


    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float v = (Float) valueAnimator.getAnimatedValue();
        if (expand) {
            // Fraction 0.25 with distance 100 gives 75, so the view rises as v grows; the other
            // branch mirrors this downward.
            target.setTranslationY((1 - v) * distance);
        } else {
            target.setTranslationY(v * distance);
        }
    }
}
