/*
 * Checks the entered payment password against the server. VerifyPwdRequest posts it under "pwd",
 * and VerifyPwdRequestListener forwards the outcome to VerifyPwdCallback. Unlike the other
 * presenters, failure hands over the whole model so callers can read its fields. A null model
 * means either no usable reply or an exception.
 */
package com.valsaro.minebex.paypwd.present;

import androidx.annotation.Nullable;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.paypwd.model.VerifyPwdModel;
import com.valsaro.minebex.utils.ErrorHandler;

public final class VerifyPwdPresent {
    public VerifyPwdCallback callback;
    public VerifyPwdRequest verifyPwdRequest;

    public VerifyPwdPresent(VerifyPwdCallback callback) {
        this.callback = callback;
    }

    public static class VerifyPwdRequest extends BaseApiRequest<VerifyPwdModel> {
        public VerifyPwdRequest() {
            setApiMethod("minebex.module.trade.pay.pwd.verify");
            setRequestType(NetRequest.RequestType.POST);
        }

        public final VerifyPwdRequest withPwd(String pwd) {
            mEntityParams.put("pwd", pwd);
            return this;
        }
    }

    public final class VerifyPwdRequestListener implements RequestListener<VerifyPwdModel> {
        private VerifyPwdPresent presenter = VerifyPwdPresent.this;

        @Override
        public void onSuccess(VerifyPwdModel model) {
            if (presenter.callback == null) return;
            if (model == null) {
                presenter.callback.onVerifyPwdFailed(null);
                return;
            }
            // mSuccess alone picks the branch, so a non-null model always reaches exactly one of
            // the two callbacks.
            if (!model.mSuccess) {
                presenter.callback.onVerifyPwdFailed(model);
            } else {
                presenter.callback.onVerifyPwdSucceeded(model);
            }
        }

        @Override
        public void onError(Exception e) {
            if (presenter.callback == null) return;
            // The error is reported through ErrorHandler and then passed on as a failure with no
            // model.
            ErrorHandler.handleException(e);
            presenter.callback.onVerifyPwdFailed(null);
        }

        @Override
        public void onComplete() {

        }
    }

    public interface VerifyPwdCallback {
        void onVerifyPwdSucceeded(VerifyPwdModel model);

        void onVerifyPwdFailed(@Nullable VerifyPwdModel model);

    }
}
