/*
 * Runs the resend countdown for the verification code button on the withdrawal fragment. Each tick
 * disables the fragment's sendAuthCodeButton and puts the remaining seconds before the label. The
 * finish callback re-enables the button with the plain label.
 */
package com.valsaro.minebex.fragment;

import android.os.CountDownTimer;

import com.valsaro.minebex.R;

/**
 * 申请提现页的验证码计时器：计时中按钮不可点并显示剩余秒数，结束后恢复
 */
final class CodeCountDownTimer extends CountDownTimer {

    private final ApplyWithdrawFragment fragment;

    CodeCountDownTimer(ApplyWithdrawFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.sendAuthCodeButton != null && fragment.isAdded()) {
            fragment.sendAuthCodeButton.setEnabled(false);
            // Integer division drops the fraction, so 59,400 ms left shows as (59).
            fragment.sendAuthCodeButton.setText("(" + millisUntilFinished / 1000 + ")..."
                    + fragment.getString(R.string.pay_apply_bind_phone_get_code));
        }
    }

    @Override
    public void onFinish() {
        if (fragment.sendAuthCodeButton != null && fragment.isAdded()) {
            fragment.sendAuthCodeButton.setEnabled(true);
            fragment.sendAuthCodeButton.setText(fragment.getString(R.string.pay_apply_bind_phone_get_code));
        }
    }
}
