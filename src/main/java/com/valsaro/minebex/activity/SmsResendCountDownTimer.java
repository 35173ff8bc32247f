package com.valsaro.minebex.activity;

import android.os.CountDownTimer;
import android.view.View;

/**
 * Resend countdown of PayActivity's balance code dialog: the view stays disabled for the given
 * number of seconds after a code was sent, then is enabled again.
 */
class SmsResendCountDownTimer extends CountDownTimer {

    private final View view;

    SmsResendCountDownTimer(int seconds, View view) {
        super(seconds * 1000L, 1000L);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (view != null) {
            view.setEnabled(false);
        }
    }

    @Override
    public void onFinish() {
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
