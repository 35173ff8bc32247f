/*
 * A CountDownTimer bound to one VerifyDialog and an optional button. Each tick rewrites the
 * button, and finishing hands the reset to the dialog.
 */
package com.valsaro.minebex.net;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码后的倒计时：期间按钮不可点并显示剩余秒数，结束后由 VerifyDialog 恢复按钮。
 */
class CodeCountDown extends CountDownTimer {

    private final VerifyDialog dialog;
    private final TextView button;

    CodeCountDown(VerifyDialog dialog, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setEnabled(false);
            // Shows whole seconds left, rounded down, so 59500 ms shows as (59)...
            button.setText("(" + millisUntilFinished / 1000 + ")...");
        }
    }

    @Override
    public void onFinish() {
        dialog.resetGetCodeButton();
    }
}
