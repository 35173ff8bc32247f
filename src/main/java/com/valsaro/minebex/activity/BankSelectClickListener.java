/*
 * Click handler for a bank-selection row that always checks the row's radio button, but opens the
 * bank selector only when that button is enabled.
 */
package com.valsaro.minebex.activity;

import android.view.View;
import android.widget.RadioButton;

class BankSelectClickListener implements View.OnClickListener {
	final PayActivity activity;
	final RadioButton button;
	BankSelectClickListener(PayActivity activity, RadioButton button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		button.setChecked(true);
		if (button.isEnabled()) {
			activity.openBankSelector();
		}
	}
}
