/*
 * Handles the send-code button of ChangePwdByTelePhoneFragment. It requests a code for the stored
 * phone number, or shows a toast when no number was loaded.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.utils.ToastUtils;

class SendCodeClickListener implements View.OnClickListener {
	final ChangePwdByTelePhoneFragment outerFragment;

	SendCodeClickListener(ChangePwdByTelePhoneFragment outerFragment) {
		this.outerFragment = outerFragment;
	}

	public void onClick(View v) {
		// Empty when the user info held no telephone.
		if (!TextUtils.isEmpty(outerFragment.phoneNumber)) {
			outerFragment.requestAuthCode(outerFragment.phoneNumber);
		} else {
			ToastUtils.showToast("无法获取手机号码");
		}
	}
	}
