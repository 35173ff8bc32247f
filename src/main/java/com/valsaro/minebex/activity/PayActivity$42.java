/*
 * Handles the reply to a send-code request. Success replaces any running countdown with a new
 * ResendCountDownTimer on sendCodeButton and shows the server message; failure only cancels the
 * running timer and shows the message. Completion and errors dismiss the loading dialog.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class PayActivity$42 implements ApiRequestListener<CommonData> {
    final PayActivity this$0;

    PayActivity$42(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onSuccess(CommonData data) {
        this.handleSendCodeResult(data);
    }

    public void onComplete() {
        this.this$0.dismissLoadingDialog();
    }

    public void handleSendCodeResult(CommonData data) {
        if(data.success) {
            if(this.this$0.sendCodeTimer != null) {
                this.this$0.sendCodeTimer.cancel();
            }

            // 60000 ms in total with 1000 ms ticks gives sixty one-second steps.
            this.this$0.sendCodeTimer = new ResendCountDownTimer(this.this$0, 60000L, 1000L, this.this$0.sendCodeButton);
            this.this$0.sendCodeTimer.start();
            ToastUtils.show(data.message);
        } else {
            // On failure no new timer is started, so the countdown stops where it was.
            if(this.this$0.sendCodeTimer != null) {
                this.this$0.sendCodeTimer.cancel();
            }

            ToastUtils.show(data.message);
        }

    }

    public void onError(Exception e) {
        this.this$0.dismissLoadingDialog();
        this.this$0.handleException(e);
    }
}
