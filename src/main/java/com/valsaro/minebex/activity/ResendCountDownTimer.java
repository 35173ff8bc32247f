package com.valsaro.minebex.activity;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Resend countdown of PayActivity's voice code button: while ticking the button is disabled and
 * shows the seconds left, e.g. "(45)..."; at the end it is enabled with its label from the start.
 */
class ResendCountDownTimer extends CountDownTimer {

    private final TextView button;
    private final CharSequence label;

    ResendCountDownTimer(int seconds, TextView button) {
        super(seconds * 1000L, 1000L);
        this.button = button;
        this.label = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText("(" + millisUntilFinished / 1000 + ")...");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(label);
    }
}
