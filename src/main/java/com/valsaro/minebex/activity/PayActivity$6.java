package com.valsaro.minebex.activity;

import android.text.TextUtils;

import com.valsaro.minebex.imageloader.ImageLoader;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.ToastUtils;

/**
 * Handles the reply to a request for a balance-payment verification code. Success shows the server
 * message, cancels any countdown, then either switches to an image code when the data asks for one
 * or starts a resend countdown and shows the phone tip. Failure and errors reset the code button
 * and hide balanceCodeDialog; errors also go to handleException.
 */
class PayActivity$6 implements ApiRequestListener<CommonData> {
    final PayActivity this$0;

    PayActivity$6(PayActivity activity) {
        this.this$0 = activity;
    }

    public void onSuccess(CommonData commonData) {
        this.handleCaptchaResult(commonData);
    }

    public void onComplete() {
    }

    public void handleCaptchaResult(CommonData commonData) {
        if(commonData.success) {
            ToastUtils.show(commonData.message);
            if(this.this$0.countDownTimer != null) {
                this.this$0.countDownTimer.cancel();
            }

            // data of the form "...img_checkcode...|<image url>" asks for an image code
            if(!TextUtils.isEmpty(commonData.data) && commonData.data.contains("img_checkcode")) {
                // split takes a regex, so the pipe is escaped; for "img_checkcode|U" the result is
                // ["img_checkcode", "U"].
                String[] s = commonData.data.split("\\|");
                // Data with no URL part, an empty URL, or more than one pipe leaves the screen
                // unchanged, with no image and no countdown.
                if(s.length == 2 && !TextUtils.isEmpty(s[1])) {
                    this.this$0.usePicCode = true;
                    // 0 is View.VISIBLE and 8 is View.GONE: the image replaces the get-code
                    // button, and tapping it fetches a fresh image.
                    this.this$0.codeImage.setVisibility(0);
                    this.this$0.codeImage.setOnClickListener(new PayActivity$6$1(this, s));
                    this.this$0.getCodeButton.setVisibility(8);
                    ImageLoader.with(this.this$0).load(s[1] + "&ts=" + System.currentTimeMillis()).into(this.this$0.codeImage);
                }
            } else if(this.this$0.userInfo != null && !TextUtils.isEmpty(this.this$0.userInfo.mTelephone)) {
                this.this$0.countDownTimer = new SmsResendCountDownTimer(60, this.this$0.getCodeButton);
                this.this$0.countDownTimer.start();
                // Only the last four characters of mTelephone are shown; a number ending in 5678
                // shows "5678".
                String tips = String.format("为了保证您的资金安全，使用余额支付需通过手机验证。验证码已发送到尾号为%s的手机", new Object[]{this.this$0.userInfo.mTelephone.substring(this.this$0.userInfo.mTelephone.length() - 4)});
                this.this$0.balanceTipsText.setText(tips);
            }
        } else {
            this.this$0.resetCodeButton();
            this.this$0.balanceCodeDialog.hide();
            ToastUtils.show(commonData.message);
        }

    }

    public void onError(Exception e) {
        this.this$0.resetCodeButton();
        this.this$0.balanceCodeDialog.hide();
        if(this.this$0 != null) {
            this.this$0.handleException(e);
        }

    }
}
