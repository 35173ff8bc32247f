/*
 * Sets a SimpleBackToTopButton to GONE when the animator it listens to ends, so the button fades
 * out fully before it leaves the layout.
 */
package com.valsaro.minebex.forum.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideAnimatorListener extends AnimatorListenerAdapter {

    private SimpleBackToTopButton button;
    HideAnimatorListener(SimpleBackToTopButton button){
        this.button = button;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.button.setVisibility(View.GONE);
    }
}
