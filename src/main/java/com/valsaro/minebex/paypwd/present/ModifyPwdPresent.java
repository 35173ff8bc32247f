/*
 * Sends a POST to the pay-password update method with the new password and token as entity
 * parameters, and turns each outcome into callback calls. updatePwd first calls onRequestStart,
 * then keeps the request in the public request field, which serves as the in-flight guard, and
 * sends it. The inner listener then reports success or failure, and its onComplete calls
 * onRequestFinish.
 */
package com.valsaro.minebex.paypwd.present;

import androidx.annotation.Nullable;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.paypwd.model.ModifyPwdModel;
import com.valsaro.minebex.utils.ErrorHandler;

/**
 * Presenter for resetting the pay password with the token of a verified code. Results go to
 * callback; while callback is null every listener method does nothing.
 */
public final class ModifyPwdPresent {

    public ModifyPwdCallback callback;
    public ModifyPwdRequest request;

    public ModifyPwdPresent(ModifyPwdCallback callback) {
        this.callback = callback;
    }

    /**
     * A call while an update is in flight is ignored.
     */
    public void updatePwd(String pwd, String token) {
        // While the stored request is unfinished, the call is dropped and no onRequestStart is
        // sent for it.
        if (request != null && !request.isFinish()) {
            return;
        }
        if (callback != null) {
            callback.onRequestStart();
        }
        request = new ModifyPwdRequest().withPwd(pwd).withToken(token);
        request.setRequestListener(new ModifyPwdRequestListener());
        RequestSender.send(request);
    }

    public static class ModifyPwdRequest extends BaseApiRequest<ModifyPwdModel> {
        public ModifyPwdRequest() {
            setApiMethod("minebex.module.trade.pay.pwd.update");
            setRequestType(NetRequest.RequestType.POST);
        }

        public final ModifyPwdRequest withPwd(String pwd) {
            mEntityParams.put("pwd", pwd);
            return this;
        }

        public final ModifyPwdRequest withToken(String token) {
            mEntityParams.put("token", token);
            return this;
        }
    }

    /**
     * The listener reads callback when each result arrives, so clearing callback after sending
     * also detaches that response.
     */
    final class ModifyPwdRequestListener implements RequestListener<ModifyPwdModel> {

        @Override
        public void onSuccess(ModifyPwdModel model) {
            if (callback == null) return;
            // A null model and a false mSuccess both become onFailure; only the null case has no
            // server message to pass.
            if (model == null) {
                callback.onFailure(null);
            } else if (!model.mSuccess) {
                callback.onFailure(model.mMessage);
            } else {
                callback.onSuccess(model);
            }
        }

        @Override
        public void onError(Exception e) {
            // Returns before ErrorHandler when detached, so an error arriving then is not handled
            // at all.
            if (callback == null) return;
            ErrorHandler.handleException(e);
            callback.onFailure(null);
        }

        @Override
        public void onComplete() {
            if (callback != null) {
                callback.onRequestFinish();
            }
        }
    }

    public interface ModifyPwdCallback {
        void onRequestStart();

        void onRequestFinish();

        void onSuccess(ModifyPwdModel model);

        void onFailure(@Nullable String message);
    }
}
