/*
 * Animation listener that acts only at the end: it posts what-code 1000 to the activity's
 * uiHandler with a 3000 ms delay. C2CProductDetailActivity$49 handles 1000 by starting the hide
 * animation on cartAnimView.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.animation.Animation;

class C2CProductDetailActivity$34 implements Animation.AnimationListener {
    final C2CProductDetailActivity activity;

    C2CProductDetailActivity$34(C2CProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.uiHandler.sendEmptyMessageDelayed(1000, 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
