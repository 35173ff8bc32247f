/*
 * Click handler for the TenPay bank row that passes its pay-type key to trackPayType, checks the
 * row's button, and opens the bank selector only for bank type "0" with the button enabled.
 */
package com.valsaro.minebex.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

class TenPayBankClickListener implements View.OnClickListener {
	final PayActivity activity;
	final RadioButton button;
	TenPayBankClickListener(PayActivity activity, RadioButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		activity.trackPayType("kTenPayBank");
		button.setChecked(true);
		// TextUtils.equals returns false for a null mBankType, but bankInfo itself must be
		// non-null.
		if (TextUtils.equals(activity.mTradeInfo.bankInfo.mBankType, "0") && button.isEnabled()) {
			activity.openBankSelector();
		}
	}
}
