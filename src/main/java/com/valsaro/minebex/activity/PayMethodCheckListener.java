/*
 * Checked-change listener that copies the button's Integer tag into payMethod on each change,
 * unchecking included, so the latest change decides the value.
 */
package com.valsaro.minebex.activity;

import android.widget.CompoundButton;

class PayMethodCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PayActivity activity;
	PayMethodCheckListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.payMethod = (Integer)buttonView.getTag();
	}
}
