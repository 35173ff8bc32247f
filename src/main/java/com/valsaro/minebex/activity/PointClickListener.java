/*
 * Click handler for the points row that toggles pointCheck, so any checked-change listener on it
 * reacts.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class PointClickListener implements View.OnClickListener {
	final PayActivity activity;
	PointClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pointCheck.setChecked(!activity.pointCheck.isChecked());
	}
}
