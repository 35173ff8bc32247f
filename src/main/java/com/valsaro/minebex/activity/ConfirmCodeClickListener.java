/*
 * Dialog button handler that sends the typed code to verifyBalanceCode, or shows a toast instead
 * when the input is empty.
 */
package com.valsaro.minebex.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.valsaro.minebex.utils.ToastUtils;

class ConfirmCodeClickListener implements DialogInterface.OnClickListener {
	final PayActivity activity;
	ConfirmCodeClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// TextUtils.isEmpty only catches null or zero length, so a code made of spaces is still
		// sent.
		if (TextUtils.isEmpty(activity.codeInput.getText().toString())) {
			ToastUtils.show("验证码不能为空");
		} else {
			activity.verifyBalanceCode(activity.codeInput.getText().toString());
		}
	}
}
