/*
 * Detaches the shared banner from its decor view once the fade-out animation ends.
 */
package com.valsaro.minebex.utils.alarmmannager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

final class PopupDismissListener extends AnimatorListenerAdapter {
	private FloatingPushPopup owner;
	private ViewGroup container;

	PopupDismissListener(FloatingPushPopup owner, ViewGroup container) {
		this.owner = owner;
		this.container = container;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// Checked so that a view which is no longer a child of this container is left alone.
		if (container.indexOfChild(this.owner.popupView) != -1) {
			container.removeView(this.owner.popupView);
		}
	}
}
