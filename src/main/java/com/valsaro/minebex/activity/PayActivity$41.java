/*
 * Handles the reply to an upstream SMS request raised from sendMessageDialog. The server message
 * is shown either way, and only a successful reply cancels the dialog.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

class PayActivity$41 implements ApiRequestListener<UpstreamSMS> {
    final PayActivity this$0;

    PayActivity$41(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onSuccess(UpstreamSMS sms) {
        this.handleSmsCodeResult(sms);
    }

    public void onComplete() {
        // Completion and errors both dismiss the loading dialog; errors are also passed to
        // handleException.
        this.this$0.dismissLoadingDialog();
    }

    public void handleSmsCodeResult(UpstreamSMS sms) {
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
