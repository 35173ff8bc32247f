/*
 * Callback base that unwraps a ForumBaseModel response. A model with mSuccess set goes to
 * onSuccess2. Otherwise the server message is passed to onError(String) and shown as a toast, or a
 * fixed fallback text is used when that message is empty. Exceptions go to ErrorHandler.
 */
package com.valsaro.minebex.forum.base;

import android.text.TextUtils;

import cn.jiajixin.nuwa.Hack;

import com.valsaro.minebex.net.ApiCallback;
import com.valsaro.minebex.utils.ErrorHandler;
import com.valsaro.minebex.utils.ToastUtils;

public abstract class ForumModelCallback<T extends ForumBaseModel> implements ApiCallback<T> {
    public ForumModelCallback() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public void onSuccess(T model) {
        // A null model reaches neither onSuccess2 nor onError.
        if (model == null) {
            return;
        }

        if (model.mSuccess) {
            onSuccess2(model);
        } else {
            if (!TextUtils.isEmpty(model.mMessage)) {
                String message = model.mMessage;
                onError(message);
                ToastUtils.showToast(message);
            } else {
                onError("网络请求失败");
                ToastUtils.showToast("网络请求失败");
            }
        }
    }

    @Override
    public void onError(Exception e) {
        ErrorHandler.handleException(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess2(T model);

    /**
     * Hook for subclasses, called before the toast is shown.
     */
    public void onError(String message) {

    }
}
