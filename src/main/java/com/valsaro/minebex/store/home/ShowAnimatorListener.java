/*
 * Keeps a FloatingBarState in step with a show animation. animating is true while the animation
 * runs, and visible becomes true only when it ends. A cancel just clears animating and leaves
 * visible unchanged.
 */
package com.valsaro.minebex.store.home;

import android.animation.Animator;

final class ShowAnimatorListener implements Animator.AnimatorListener {
    private FloatingBarState state;

    ShowAnimatorListener(FloatingBarState state) {
        this.state = state;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        state.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        state.animating = false;
        state.visible = true;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        state.animating = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }
}
