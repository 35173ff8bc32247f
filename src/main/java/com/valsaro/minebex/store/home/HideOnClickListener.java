/*
 * Click listener that calls the controller's hide(), which does nothing unless the bar is marked
 * shown.
 */
package com.valsaro.minebex.store.home;

import android.view.View;

final class HideOnClickListener implements View.OnClickListener {
	private FloatingBarController controller;

	HideOnClickListener(FloatingBarController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.hide();
	}
}
