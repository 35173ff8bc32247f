/*
 * Checks a verification code with the server and reports the outcome through VerifyCodeCallback.
 * verify fires onVerifyStart and sends a VerifyRequest carrying the code and type. The inner
 * listener reads the presenter's callback when the reply arrives, reports succeeded or failed, and
 * then reports complete. A null callback turns every notification into a no-op.
 */
package com.valsaro.minebex.paypwd.present;

import androidx.annotation.Nullable;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.paypwd.model.VerifyModel;
import com.valsaro.minebex.utils.ErrorHandler;

public final class VerifyCodePresent {

    public VerifyCodeCallback callback;
    public VerifyRequest verifyRequest;

    public VerifyCodePresent(VerifyCodeCallback callback) {
        this.callback = callback;
    }

    /**
     * 校验验证码
     *
     * @param code 验证码
     */
    public void verify(String code, String type) {
        // While an earlier verification is unfinished, new calls are ignored, so each code is
        // checked by a single request.
        if (verifyRequest != null && !verifyRequest.isFinish()) {
            return;
        }

        if (callback != null) {
            callback.onVerifyStart();
        }

        verifyRequest = new VerifyRequest();
        // Each call builds a new request object; code and type go into the body unchanged, and the
        // listener is attached before sending.
        verifyRequest.withCode(code)
                .withType(type)
                .setRequestListener(new VerifyCodeRequestListener());
        RequestSender.send(verifyRequest);
    }

    public static class VerifyRequest extends BaseApiRequest<VerifyModel> {

        public VerifyRequest() {
            setApiMethod("minebex.module.trade.pay.code.verify");
            setRequestType(NetRequest.RequestType.POST);
        }

        public final VerifyRequest withType(String type) {
            mEntityParams.put("type", type);
            return this;
        }

        public final VerifyRequest withCode(String code) {
            mEntityParams.put("code", code);
            return this;
        }
    }

    final class VerifyCodeRequestListener implements RequestListener<VerifyModel> {
        private VerifyCodePresent presenter = VerifyCodePresent.this;

        @Override
        public void onSuccess(VerifyModel model) {
            if (presenter.callback == null) return;

            if (model == null) {
                presenter.callback.onVerifyFailed("请求错误");
                return;
            }

            // Success is judged by isValidity, not mSuccess. An invalid reply passes its server
            // message, which may be null, to onVerifyFailed; a null model fails with a fixed
            // message instead.
            if (!model.isValidity()) {
                presenter.callback.onVerifyFailed(model.mMessage);
                return;
            }

            presenter.callback.onVerifySucceeded(model);
        }

        @Override
        public void onComplete() {
            if (presenter.callback != null) {
                presenter.callback.onVerifyComplete();
            }
        }

        @Override
        public void onError(Exception e) {
            if (presenter.callback == null) return;
            
            // Errors go to ErrorHandler, and onVerifyFailed gets null, so the caller shows its own
            // default text.
            ErrorHandler.handleException(e);
            presenter.callback.onVerifyFailed(null);
        }
    }

    public interface VerifyCodeCallback {
        void onVerifyStart();

        void onVerifySucceeded(VerifyModel model);

        void onVerifyFailed(@Nullable String message);

        void onVerifyComplete();
    }
}
