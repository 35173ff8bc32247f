/*
 * Animation listener that, when the animation ends, asks the host's uiHandler to deliver message
 * 1000 after 3000 ms.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.view.animation.Animation;

class C2CMallProductDetailActivity$3 implements Animation.AnimationListener {
    
    C2CMallProductDetailActivity$3(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // Start and repeat are ignored, so the message is queued only at the end of each run.
        activity.uiHandler.sendEmptyMessageDelayed(1000, 3000L);
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    final C2CMallProductDetailActivity activity;
}
