/*
 * Float-path update listener for AutoRiseNumberTextView: each frame parses the animated value back
 * to a float and renders it through setValue, and on the last frame it clears mAnimating so
 * startAnimation can run again.
 */
package com.valsaro.minebex.beiji.common.view;

import android.animation.ValueAnimator;

final class AutoRiseNumberTextView$1 implements ValueAnimator.AnimatorUpdateListener {
    private AutoRiseNumberTextView $self;

    AutoRiseNumberTextView$1(AutoRiseNumberTextView self) {
        $self = self;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final float value = Float.parseFloat(animation.getAnimatedValue().toString());
        $self.setValue(value);
        if (animation.getAnimatedFraction() >= 1.0f) $self.mAnimating = 0;
    }
}
