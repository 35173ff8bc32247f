/*
 * Processes replies to the polled SMS verification check and decides whether to stop or poll
 * again. Success, a failure, or too many pending replies all clear smsVerifyRetryCount,
 * waitingSmsResult and any queued what-1 message; a status of -4 with retries left queues another
 * check, which the handler turns into submitSmsVerify.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class PayActivity$39 implements ApiRequestListener<UpstreamSMS> {
    final PayActivity this$0;

    PayActivity$39(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onSuccess(UpstreamSMS sms) {
        this.handleVerifyResult(sms);
    }

    public void onComplete() {
    }

    public void handleVerifyResult(UpstreamSMS sms) {
        // Success also closes the loading dialog and smsVerifyDialog before the server message is
        // shown.
        if(sms.success) {
            this.this$0.smsVerifyRetryCount = 0;
            this.this$0.waitingSmsResult = false;
            this.this$0.smsVerifyHandler.removeMessages(1);
            this.this$0.dismissLoadingDialog();
            this.this$0.smsVerifyDialog.cancel();
            ToastUtils.show(sms.message);
        } else if(sms.mSms.status == -4) {
            // smsVerifyRetryCount is not changed on this branch; the give-up path needs it to be 6
            // or more.
            if(this.this$0.smsVerifyRetryCount > 5) {
                this.this$0.smsVerifyRetryCount = 0;
                this.this$0.waitingSmsResult = false;
                this.this$0.smsVerifyHandler.removeMessages(1);
                this.this$0.dismissLoadingDialog();
                ToastUtils.show("验证失败，请重试！");
            } else {
                // not verified yet: check again in 5 seconds
                this.this$0.smsVerifyHandler.removeMessages(1);
                // Removing first keeps at most one pending check in the queue.
                this.this$0.smsVerifyHandler.sendEmptyMessageDelayed(1, 5000L);
            }
        } else {
            // Other failures stop polling but, unlike the two other stop paths, leave the loading
            // dialog open.
            this.this$0.smsVerifyRetryCount = 0;
            this.this$0.waitingSmsResult = false;
            this.this$0.smsVerifyHandler.removeMessages(1);
            ToastUtils.show(sms.message);
        }

    }

    /**
     * Errors only dismiss the loading dialog; the polling flags and any queued check are left as
     * they were.
     */
    public void onError(Exception e) {
        this.this$0.dismissLoadingDialog();
    }
}
