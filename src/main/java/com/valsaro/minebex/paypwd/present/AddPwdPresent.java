/*
 * Sets the trade payment password. AddRequest posts the new pwd and the verification token to the
 * set-password API. AddPwdRequestListener turns each reply into one AddPwdCallback call, either
 * succeeded or failed. The listener is an inner class, so it reads the presenter's callback when
 * the reply arrives; once callback is null, every later reply is ignored.
 */
package com.valsaro.minebex.paypwd.present;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.paypwd.model.AddPwdModel;
import com.valsaro.minebex.utils.ToastUtils;

public final class AddPwdPresent {

    /**
     * May be null; each listener method checks it before any call.
     */
    public AddPwdCallback callback;
    public AddRequest addRequest;

    public AddPwdPresent(AddPwdCallback callback) {
        this.callback = callback;
    }

    public static class AddRequest extends BaseApiRequest<AddPwdModel> {
        public AddRequest() {
            setApiMethod("minebex.module.trade.pay.pwd.set");
            setRequestType(NetRequest.RequestType.POST);
        }

        /**
         * Puts the password in the POST body under "pwd" and returns this, so the call can chain
         * with withToken.
         */
        public final AddRequest withPwd(String pwd) {
            mEntityParams.put("pwd", pwd);
            return this;
        }

        /** The token that the code verification gave back. */
        public final AddRequest withToken(String token) {
            mEntityParams.put("token", token);
            return this;
        }
    }

    public final class AddPwdRequestListener implements RequestListener<AddPwdModel> {
        private AddPwdPresent presenter = AddPwdPresent.this;

        @Override
        public void onSuccess(AddPwdModel model) {
            if (presenter.callback == null) return;
            if (model == null) {
                presenter.callback.onAddPwdFailed();
                return;
            }
            // When mSuccess is false, the server message is shown as a short toast only if it is
            // non-empty, and failure is still reported either way.
            if (!model.mSuccess) {
                if (!TextUtils.isEmpty(model.mMessage)) {
                    ToastUtils.showShortToast(model.mMessage);
                }
                presenter.callback.onAddPwdFailed();
            } else {
                presenter.callback.onAddPwdSucceeded(model);
            }
        }

        @Override
        public void onError(Exception e) {
            if (presenter.callback == null) return;
            presenter.callback.onAddPwdFailed();
        }

        @Override
        public void onComplete() {

        }
    }


    public interface AddPwdCallback {
        void onAddPwdSucceeded(AddPwdModel model);

        void onAddPwdFailed();
    }
}
