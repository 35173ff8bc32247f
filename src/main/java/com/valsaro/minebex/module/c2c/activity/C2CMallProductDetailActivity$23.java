/*
 * Handles the reply to a like request. On success it passes mData to the host's updateLikeState;
 * otherwise it toasts the server message.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.SucessConfirm;
import com.valsaro.minebex.utils.ToastUtils;

class C2CMallProductDetailActivity$23 implements ApiRequestListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$23(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onSuccess(Object object) {
        handleSuccessConfirm((SucessConfirm) object);
    }
    
    @Override
    public void onComplete() {
    }
    
    public void handleSuccessConfirm(SucessConfirm confirm) {
        if (confirm.mSuccess) {
            activity.updateLikeState(confirm.mData);
        } else {
            ToastUtils.showToast((CharSequence) confirm.mMessage);
        }
    }
    
    @Override
    public void onError(Exception exception) {
    }
}
