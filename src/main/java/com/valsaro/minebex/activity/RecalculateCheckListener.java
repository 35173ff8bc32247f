/*
 * Checked-change listener that ignores the new state and refreshes the activity's fragment on
 * every toggle, in either direction.
 */
package com.valsaro.minebex.activity;

import android.widget.CompoundButton;

class RecalculateCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PayActivity activity;
	RecalculateCheckListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.refreshFragment();
	}
}
