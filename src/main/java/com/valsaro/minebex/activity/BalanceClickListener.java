/*
 * Click handler for the balance row that passes its pay-type key to trackPayType and toggles
 * balanceCheck, so any checked-change listener on that box then runs.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class BalanceClickListener implements View.OnClickListener {
	final PayActivity activity;
	BalanceClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.trackPayType("kBanlancePay");
		activity.balanceCheck.setChecked(!activity.balanceCheck.isChecked());
	}
}
