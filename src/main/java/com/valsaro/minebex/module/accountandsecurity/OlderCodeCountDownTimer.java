/*
 * Counts down the send-code button of OlderPhoneVerifyFragment. Each tick keeps the button
 * disabled with the seconds left in its label; finishing re-enables it with the normal label.
 */
package com.valsaro.minebex.module.accountandsecurity;

import android.os.CountDownTimer;

import com.valsaro.minebex.R;

/**
 * 原手机号验证页的验证码计时器：计时中发送按钮不可点并显示剩余秒数，结束后恢复
 */
final class OlderCodeCountDownTimer extends CountDownTimer {

	private final OlderPhoneVerifyFragment fragment;

	OlderCodeCountDownTimer(OlderPhoneVerifyFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Ticks can outlive the fragment's attachment, so the update runs only while the button
		// exists and the fragment is added.
		if (fragment.sendCodeButton != null && fragment.isAdded()) {
			fragment.sendCodeButton.setEnabled(false);
			// The seconds value is truncated, e.g. 30,500 ms left gives "(30)...".
			fragment.sendCodeButton.setText("(" + millisUntilFinished / 1000 + ")..."
					+ fragment.getString(R.string.pay_apply_bind_phone_get_code));
		}
	}

	@Override
	public void onFinish() {
		if (fragment.sendCodeButton != null && fragment.isAdded()) {
			fragment.sendCodeButton.setEnabled(true);
			fragment.sendCodeButton.setText(fragment.getString(R.string.pay_apply_bind_phone_get_code));
		}
	}
}
