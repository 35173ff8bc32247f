/*
 * Checked-change listener for the points option that puts the full point fee or 0 into the trade
 * info, records the state and refreshes the fragment.
 */
package com.valsaro.minebex.activity;

import android.widget.CompoundButton;

class PointCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PayActivity activity;
	PointCheckListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.mTradeInfo.pointFee = isChecked ? activity.pointFee : 0;
		activity.pointChecked = isChecked;
		activity.refreshFragment();
	}
}
