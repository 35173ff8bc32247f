/*
 * Click handler that forwards each click to PayActivity.requestBalanceCode with no checks of its
 * own.
 */
package com.valsaro.minebex.activity;

import android.view.View;

class RequestBalanceCodeClickListener implements View.OnClickListener {
	final PayActivity activity;
	RequestBalanceCodeClickListener(PayActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.requestBalanceCode();
	}
}
