/*
 * Listener for the hide-cart animation that C2CProductDetailActivity$49 starts. When the animation
 * ends, it switches cartAnimView from VISIBLE (0) to GONE (8) and leaves any other visibility as
 * it is.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.animation.Animation;

class C2CProductDetailActivity$49$1 implements Animation.AnimationListener {
    final C2CProductDetailActivity$49 handler;

    C2CProductDetailActivity$49$1(C2CProductDetailActivity$49 handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (this.handler.activity.cartAnimView.getVisibility() == 0) {
            this.handler.activity.cartAnimView.setVisibility(8);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
