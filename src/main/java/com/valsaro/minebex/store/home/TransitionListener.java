/*
 * Keeps the controller's inTransition flag true while an animation runs. Both end and cancel clear
 * it, so the flag does not stay set after an interrupted animation.
 */
package com.valsaro.minebex.store.home;

import android.animation.Animator;

final class TransitionListener implements Animator.AnimatorListener {
	private FloatingBarController controller;

	TransitionListener(FloatingBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void onAnimationStart(Animator animation) {
		controller.inTransition = true;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		controller.inTransition = false;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {
		controller.inTransition = false;
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {

	}
}
