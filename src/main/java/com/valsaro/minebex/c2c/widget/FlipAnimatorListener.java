/*
 * Resets the image's Y rotation to flat when a flip animation starts and when it ends, and on end
 * asks the layout to queue the next flip, so cells keep flipping one after another.
 */
package com.valsaro.minebex.c2c.widget;

import android.animation.Animator;
import android.widget.ImageView;

final class FlipAnimatorListener implements Animator.AnimatorListener {
	private LoopFlipLayout layout;
	private ImageView imageView;

	FlipAnimatorListener(LoopFlipLayout layout, ImageView imageView) {
		this.layout = layout;
		this.imageView = imageView;
	}

	@Override
    public final void onAnimationStart(Animator animator) {
		imageView.setRotationY(0);
	}

	@Override
    public final void onAnimationCancel(Animator animator) {
	}

	@Override
    public final void onAnimationEnd(Animator animator) {
		imageView.setRotationY(0);
		layout.scheduleFlip();
	}

	@Override
    public final void onAnimationRepeat(Animator animator) {
	}
}
