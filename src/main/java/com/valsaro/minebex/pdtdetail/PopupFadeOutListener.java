/*
 * Drives the collapse fade of the popup. On each frame it sets the background alpha to the
 * animated value, and it blends the description text color and the arrow-bar color using the
 * complement of that value.
 */
package com.valsaro.minebex.pdtdetail;

import android.animation.ValueAnimator;

import com.valsaro.minebex.pdtdetail.utils.UiUtils;

final class PopupFadeOutListener implements ValueAnimator.AnimatorUpdateListener {
    private YiQiangGuangPopup popup;

    PopupFadeOutListener(YiQiangGuangPopup p) {
        this.popup = p;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = (float)valueAnimator.getAnimatedValue();
        popup.background.setAlpha(f);
        // Inverting the value makes the color blends move forward while the alpha falls. For
        // example, at 0.25 the background alpha is 0.25 and the blend fraction is 0.75.
        f = 1 - f;
        popup.upDescribeView.setTextColor(UiUtils.blendColor(popup.colorTextMain66, popup.colorWhite, f));
        popup.upArrow.setBackgroundColor(UiUtils.blendColor(popup.colorWhiteAlt, popup.colorBlack4c, f));
    }
}
