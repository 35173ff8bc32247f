/*
 * Android CountDownTimer that drives a verification-code button. On each tick it disables the
 * button and shows the seconds left, and on finish it re-enables the button with its plain label.
 */
package com.valsaro.minebex.model.net.manager;

import android.widget.Button;

import android.os.CountDownTimer;

public class MyCountTimer extends CountDownTimer {

    private Button mBtnCode;

    public MyCountTimer(Button btnCode, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mBtnCode = btnCode;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A null button turns every tick into a no-op instead of a crash.
        if (mBtnCode != null) {
            mBtnCode.setEnabled(false);
            // Integer division truncates, so 59500 ms left shows as 59.
            mBtnCode.setText("(" + millisUntilFinished / 1000 + ")...获取验证码");
        }
    }

    @Override
    public void onFinish() {
        if (mBtnCode != null) {
            mBtnCode.setEnabled(true);
            mBtnCode.setText("获取验证码");

        }
    }

}
