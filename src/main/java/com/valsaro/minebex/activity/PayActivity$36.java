/*
 * Handles the confirm tap of the verification step, choosing the action by the activity's
 * verifyType. Types 1 and 3 read the typed SMS code, stop at an empty field, and send an upstream
 * SMS verify request answered by smsVerifyListener or secondSmsVerifyListener; type 2 passes
 * balanceVerifyData to verifyBalanceCode. Any other verifyType does nothing.
 */
package com.valsaro.minebex.activity;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.model.net.request.MinebexUpSMSVerifyRequest;
import com.valsaro.minebex.utils.ToastUtils;

class PayActivity$36 implements View.OnClickListener {
    final PayActivity this$0;

    PayActivity$36(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onClick(View view) {
        switch(this.this$0.verifyType) {
            case 1:
                // The emptiness check uses the untrimmed text, so a field holding only spaces
                // passes it and is sent as an empty value after trim.
                if (TextUtils.isEmpty(this.this$0.smsCodeInput.getText().toString())) {
                    ToastUtils.show("验证码不能为空");
                } else {
                    // prepareSmsVerify runs before the request is built, and the listener is
                    // attached before sendRequest hands the request off.
                    this.this$0.prepareSmsVerify();
                    this.this$0.smsVerifyRequest = new MinebexUpSMSVerifyRequest().setType(this.this$0.verifyType).setExceptionType(this.this$0.exceptionType).setValue(this.this$0.smsCodeInput.getText().toString().trim());
                    this.this$0.smsVerifyRequest.setRequestListener(this.this$0.smsVerifyListener);
                    this.this$0.sendRequest(this.this$0.smsVerifyRequest);
                    this.this$0.showLoading("正在验证...");
                }
                break;
            case 2:
                this.this$0.verifyBalanceCode(this.this$0.balanceVerifyData);
                break;
            case 3:
                if (TextUtils.isEmpty(this.this$0.smsCodeInput.getText().toString())) {
                    ToastUtils.show("验证码不能为空");
                } else {
                    this.this$0.prepareSmsVerify();
                    // Same flow as type 1, but kept in secondSmsVerifyRequest and answered by
                    // secondSmsVerifyListener, so the two paths never share a request object.
                    this.this$0.secondSmsVerifyRequest = new MinebexUpSMSVerifyRequest().setType(this.this$0.verifyType).setExceptionType(this.this$0.exceptionType).setValue(this.this$0.smsCodeInput.getText().toString().trim());
                    this.this$0.secondSmsVerifyRequest.setRequestListener(this.this$0.secondSmsVerifyListener);
                    this.this$0.sendRequest(this.this$0.secondSmsVerifyRequest);
                    this.this$0.showLoading("正在验证...");
                }
        }

    }
}
