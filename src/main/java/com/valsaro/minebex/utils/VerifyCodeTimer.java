/*
 * Countdown that keeps a verification-code button disabled while it shows the remaining seconds.
 * When time runs out, it re-enables the button with its normal label.
 */
package com.valsaro.minebex.utils;

import android.widget.Button;

/**
 * 验证码倒计时
 */
public final class VerifyCodeTimer extends com.valsaro.minebex.tuan.support.CountDownTimer2 {

    /**
     * 获取验证码按钮
     */
    private Button button;

    public VerifyCodeTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setEnabled(false);
            // Seconds use integer division, so 59800 ms shows 59.
            button.setText("(" + millisUntilFinished / 1000 + ")...获取验证码");
        }
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setEnabled(true);
            button.setText("获取验证码");
        }
    }
}
