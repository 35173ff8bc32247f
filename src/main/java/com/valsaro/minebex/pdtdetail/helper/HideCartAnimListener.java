/*
 * Animation listener that hides the owner's go-to-cart overlay when an animation ends.
 */
package com.valsaro.minebex.pdtdetail.helper;

import android.view.View;
import android.view.animation.Animation;

public final class HideCartAnimListener implements Animation.AnimationListener {
    private CartButtonPresenter owner;

    public HideCartAnimListener(CartButtonPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Reads owner.goToCartView, so the owner's bindViews must have run; only a visible overlay
        // is set to GONE.
        if (this.owner.goToCartView.getVisibility() == View.VISIBLE) {
            this.owner.goToCartView.setVisibility(View.GONE);
        }
    }
}
