package com.valsaro.minebex.martshow.newbrand;

import android.animation.Animator;

/**
 * Marks the state collapsed when the animation ends. A cancel only clears animating and leaves
 * collapsed unchanged.
 */
final class AnimState$1 implements Animator.AnimatorListener {

    private AnimState state;

    AnimState$1(AnimState animState) {
        this.state = animState;
    }

    public final void onAnimationStart(Animator animator) {
        this.state.animating = true;
    }

    public final void onAnimationEnd(Animator animator) {
        this.state.animating = false;
        this.state.collapsed = true;
    }

    public final void onAnimationRepeat(Animator animator) {
    }

    public final void onAnimationCancel(Animator animator) {
        this.state.animating = false;
    }

}
