/*
 * Handles the result of a follow request. On success, the adapter updates the follow state of the
 * user id the server returns, using the returned data. Otherwise the server's message appears as a
 * toast. Request errors go to the activity's exception handler.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.utils.ToastUtils;

class C2CFindFriendsActivity$3 implements ApiRequestListener<SucessConfirm> {
    final C2CFindFriendsActivity activity;

    C2CFindFriendsActivity$3(C2CFindFriendsActivity c2cfindfriendsactivity) {
        this.activity = c2cfindfriendsactivity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception e) {
        this.activity.handleException(e);
    }

    public void onFollowResult(SucessConfirm result) {
        if (result.mSuccess) {
            this.activity.adapter.updateFollowState(result.mFollowingUid, result.mData);
        } else {
            ToastUtils.showToast(result.mMessage);
        }
    }

    @Override
    public void onSuccess(SucessConfirm result) {
        onFollowResult(result);
    }
}
