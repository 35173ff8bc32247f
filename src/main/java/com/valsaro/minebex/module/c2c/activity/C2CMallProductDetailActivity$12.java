/*
 * Handles the reply to a follow request. On success it refreshes the host's follow state, on
 * failure it shows the server message, and errors go to the host's handleException.
 */
package com.valsaro.minebex.module.c2c.activity;

import android.text.TextUtils;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$12 implements ApiRequestListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$12(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onSuccess(Object object) {
        handleFollowResult((SucessConfirm) object);
    }
    
    @Override
    public void onComplete() {
    }
    
    public void handleFollowResult(SucessConfirm confirm) {
        if (confirm.mSuccess) {
            // Compares the followed uid with the signed-in user's uid as strings; a match shows a
            // "cannot follow yourself" toast, and the state update below still runs.
            if (TextUtils.equals(confirm.mFollowingUid, String.valueOf(MineBexApplication.getInstance().getUserInfo().mUId))) {
                ToastUtils.showToast((CharSequence) "不能关注自己哟");
            }
            // Passes the server's mData together with a fixed true.
            activity.updateFollowState(confirm.mData, true);
        } else {
            ToastUtils.showToast((CharSequence) confirm.mMessage);
        }
    }
    
    @Override
    public void onError(Exception exception) {
        activity.handleException(exception);
    }
}
