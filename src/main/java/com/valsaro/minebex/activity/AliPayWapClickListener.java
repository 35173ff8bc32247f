/*
 * Click handler for the Alipay WAP row that passes its pay-type key to trackPayType and then
 * checks the row's radio button.
 */
package com.valsaro.minebex.activity;

import android.view.View;
import android.widget.RadioButton;

class AliPayWapClickListener implements View.OnClickListener {
	final PayActivity activity;
	final RadioButton button;
	AliPayWapClickListener(PayActivity activity, RadioButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		activity.trackPayType("kAliPayWap");
		button.setChecked(true);
	}
}
