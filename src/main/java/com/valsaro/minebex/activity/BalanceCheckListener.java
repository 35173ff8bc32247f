/*
 * Checked-change listener for the balance checkbox that mirrors its state into balanceState as 1
 * or 0, and refuses a check when the user is not verified.
 */
package com.valsaro.minebex.activity;

import android.widget.CompoundButton;

class BalanceCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PayActivity activity;
	BalanceCheckListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.balanceState = isChecked ? 1 : 0;
		if (isChecked) {
			if (!activity.checkUserVerified()) {
				// Unchecking here fires this listener again with false, which sets balanceState
				// back to 0.
				buttonView.setChecked(false);
			}
		}
	}
}
