/*
 * Int-path update listener: each frame writes the animated integer as plain text, bypassing
 * setValue's formatting, and once the fraction reaches 1 it resets mAnimating to 0 so a new run
 * can start.
 */
package com.valsaro.minebex.beiji.common.view;

import android.animation.ValueAnimator;

final class AutoRiseNumberTextView$2 implements ValueAnimator.AnimatorUpdateListener {
    private AutoRiseNumberTextView $self;

    AutoRiseNumberTextView$2(AutoRiseNumberTextView self) {
        $self = self;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        $self.setText(animation.getAnimatedValue().toString());
        if (animation.getAnimatedFraction() >= 1.0f) $self.mAnimating = 0;
    }
}
