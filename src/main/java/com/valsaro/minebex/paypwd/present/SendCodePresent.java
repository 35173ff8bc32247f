/*
 * Requests a payment-password verification code from the server and reports progress through
 * SendCodeCallback. requestCode fires onSendCodeStart, builds a fresh SendCodeRequest and hands it
 * to RequestSender. The listener then maps the reply to bind-phone, failure or success, and also
 * fires onSendCodeComplete. Only one request runs at a time. cancel drops the callback and
 * finishes any request still running, after which replies are ignored.
 */
package com.valsaro.minebex.paypwd.present;

import androidx.annotation.Nullable;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.paypwd.model.SendCodeModel;
import com.valsaro.minebex.utils.ErrorHandler;

public final class SendCodePresent {
    SendCodeCallback callback;
    private SendCodeRequest sendCodeRequest;

    public SendCodePresent(SendCodeCallback callback) {
        this.callback = callback;
    }

    public void cancel() {
        callback = null;
        // Finishing is skipped when no request was made or the last one has already finished.
        if (sendCodeRequest != null && !sendCodeRequest.isFinish()) {
            sendCodeRequest.finish();
        }
    }

    /**
     * 请求验证码
     */
    public void requestCode() {
        // A second call while a request is still unfinished is dropped, so repeated taps do not
        // send several codes.
        if (sendCodeRequest != null && !sendCodeRequest.isFinish()) {
            return;
        }

        if (callback != null) {
            callback.onSendCodeStart();
        }

        sendCodeRequest = new SendCodeRequest();
        sendCodeRequest.setRequestListener(new SendCodeRequestListener());
        RequestSender.send(sendCodeRequest);
    }

    static class SendCodeRequest extends BaseApiRequest<SendCodeModel> {
        public SendCodeRequest() {
            setApiMethod("minebex.user.code.send");
            setRequestType(NetRequest.RequestType.POST);
            // Every request carries the fixed key "pay_with_balance_psw" and no other body field.
            mEntityParams.put("key", "pay_with_balance_psw");
        }
    }

    final class SendCodeRequestListener implements RequestListener<SendCodeModel> {
        private SendCodePresent presenter = SendCodePresent.this;

        @Override
        public void onSuccess(SendCodeModel model) {
            if (presenter.callback == null) return;

            if (model == null) {
                presenter.callback.onSendCodeFailed("请求错误");
                return;
            }

            // Checked before mSuccess, so a reply that asks for a bound phone number goes to
            // onBindPhoneRequired even if it is also marked failed.
            if (model.isNeedBindPhoneNo()) {
                presenter.callback.onBindPhoneRequired();
                return;
            }
            // 请求失败
            if (!model.mSuccess) {
                presenter.callback.onSendCodeFailed(model.mMessage);
                return;
            }
            // 请求成功
            presenter.callback.onSendCodeSuccess();
        }

        @Override
        public void onComplete() {
            if (presenter.callback == null) return;
            presenter.callback.onSendCodeComplete();
        }

        @Override
        public void onError(Exception e) {
            if (presenter.callback == null) return;
            // The exception goes to ErrorHandler first. The callback then gets a null message,
            // which its parameter allows.
            ErrorHandler.handleException(e);
            presenter.callback.onSendCodeFailed(null);
        }
    }

    public interface SendCodeCallback {
        /**
         * 开始请求验证码
         */
        void onSendCodeStart();

        /**
         * 需要绑定手机号
         */
        void onBindPhoneRequired();

        /**
         * 验证码发送失败
         * @param errorMessage 错误消息
         */
        void onSendCodeFailed(@Nullable String errorMessage);

        /**
         * 验证码发送完成
         */
        void onSendCodeComplete();

        /**
         * 验证码发送成功
         */
        void onSendCodeSuccess();
    }
}
