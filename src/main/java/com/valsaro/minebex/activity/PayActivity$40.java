/*
 * Handles the reply to a voice verification code request. Success restarts a ResendCountDownTimer
 * on sendCodeButton and, when the reply carries voice details, reveals the voice code area with
 * its description and phone number; failure shows the server message, and errors go to
 * handleException.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.VoiceCodeData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class PayActivity$40 implements ApiRequestListener<VoiceCodeData> {
    final PayActivity this$0;

    PayActivity$40(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onSuccess(VoiceCodeData data) {
        this.handleVoiceCodeResult(data);
    }

    public void onComplete() {
    }

    public void handleVoiceCodeResult(VoiceCodeData data) {
        if(data.success) {
            // Cancelling the old timer first keeps two countdowns from driving the same button.
            if(this.this$0.sendCodeTimer != null) {
                this.this$0.sendCodeTimer.cancel();
            }

            // 60000 ms in total with 1000 ms ticks gives sixty one-second steps.
            this.this$0.sendCodeTimer = new ResendCountDownTimer(this.this$0, 60000L, 1000L, this.this$0.sendCodeButton);
            this.this$0.sendCodeTimer.start();
            if(data.voice != null) {
                // 0 is View.VISIBLE.
                this.this$0.voiceCodeLayout.setVisibility(0);
                this.this$0.voiceCodeDesc.setVisibility(0);
                this.this$0.voiceCodeDesc.setText(data.voice.desc);
                this.this$0.voiceCodeTel.setText(data.voice.tel);
            }
        } else {
            ToastUtils.show(data.message);
        }

    }

    public void onError(Exception e) {
        this.this$0.handleException(e);
    }
}
