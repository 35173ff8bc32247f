/*
 * Handles the reply to an SMS retry request the same way as the sendMessageDialog listener above:
 * the server message is always shown, and success also cancels sendMessageDialog.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class PayActivity$43 implements ApiRequestListener<UpstreamSMS> {
    final PayActivity this$0;

    PayActivity$43(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onSuccess(UpstreamSMS sms) {
        this.handleSmsRetryResult(sms);
    }

    public void onComplete() {
        // Completion and errors dismiss the loading dialog; errors also go to handleException.
        this.this$0.dismissLoadingDialog();
    }

    public void handleSmsRetryResult(UpstreamSMS sms) {
        if(sms.success) {
            ToastUtils.show(sms.message);
            this.this$0.sendMessageDialog.cancel();
        } else {
            ToastUtils.show(sms.message);
        }

    }

    public void onError(Exception e) {
        this.this$0.dismissLoadingDialog();
        this.this$0.handleException(e);
    }
}
