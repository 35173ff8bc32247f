/*
 * Fetches the user's real-name verification status over the network and hands it to the caller's
 * callback as JSON.
 */
package com.valsaro.minebex.api;

import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;
import com.valsaro.minebex.module.member.AuthResult;
import com.valsaro.minebex.module.member.AuthStatusRequest;
import com.valsaro.minebex.module.member.VerifiedStatusHelper;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.GsonUtils;

/**
 * 获取实名认证状态
 */
public class GetAuthStatusAction extends AbstractAction<Void> {

    @Override
    public void action(final ActionCallback callback) {
        AuthStatusRequest request = new AuthStatusRequest();
        request.setRequestListener(new RequestListener<AuthResult>() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public void onSuccess(AuthResult authResult) {
                // Saved before the callback fires, so code reacting to the result already sees the
                // stored status.
                VerifiedStatusHelper.saveVerifiedStatus(authResult.isVerified);
                callback.onResult(GsonUtils.toJson3(authResult));
            }

            @Override
            public void onError(Exception e) {
                // Errors go only to the shared error handler, so the callback receives no result
                // on this path.
                ErrorHandler.handleException(e);
            }
        });
        RequestSender.send(request);
    }

}
