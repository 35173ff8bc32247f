/*
 * Update listener that copies each animated float into the popup's upArrow alpha, so the arrow bar
 * fades as the animator runs.
 */
package com.valsaro.minebex.pdtdetail;

import android.animation.ValueAnimator;

final class PopupArrowAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    private YiQiangGuangPopup popup;

    PopupArrowAlphaListener(YiQiangGuangPopup p) {
        this.popup = p;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value is read as a float because toggle builds this animator with float values, from
        // 1 down to 0.7.
        float f = (float)valueAnimator.getAnimatedValue();
        popup.upArrow.setAlpha(f);
    }
}
