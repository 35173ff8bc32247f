/*
 * Works on the dialog's tvGetShortMessage field directly on each tick and skips the tick when that
 * field is null. The final reset is left to VerifyDialog.resetGetCodeButton.
 */
package com.valsaro.minebex.net;

import android.os.CountDownTimer;

/**
 * 验证码发送成功后的重发倒计时：期间获取验证码按钮不可点并显示剩余秒数，结束后恢复。
 */
class ResendCountDown extends CountDownTimer {

    private final VerifyDialog dialog;

    ResendCountDown(VerifyDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (dialog.tvGetShortMessage != null) {
            dialog.tvGetShortMessage.setEnabled(false);
            // For example, 30000 ms left shows as (30)...
            dialog.tvGetShortMessage.setText("(" + millisUntilFinished / 1000 + ")...");
        }
    }

    @Override
    public void onFinish() {
        dialog.resetGetCodeButton();
    }
}
