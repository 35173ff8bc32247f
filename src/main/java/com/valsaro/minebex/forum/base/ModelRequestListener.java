/*
 * Request listener for BridgeBaseModel responses that decides by the model's mSuccess flag. A
 * successful model goes to the abstract handleSuccess. A failed one goes to onError(String) with
 * the server message, or with a fixed fallback text when the message is empty. Exceptions go to
 * BridgeHandlerExceptionUtils, and onComplete does nothing.
 */
package com.valsaro.minebex.forum.base;

import android.text.TextUtils;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeHandlerExceptionUtils;
import com.minebex.android.bridge.utils.BridgeToastHelper;
import com.valsaro.android.nuwa.Hack;

/**
 * Splits each response into handleSuccess or onError and shows a toast on failure.
 */
public abstract class ModelRequestListener<T extends BridgeBaseModel> extends BridgeApiRequestListener<T> {

    public ModelRequestListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(T baseObject) {
        // A null response is dropped: neither handleSuccess nor onError runs.
        if (baseObject == null) {
            return;
        }

        if (baseObject.mSuccess) {
            handleSuccess(baseObject);
        } else {
            // TextUtils.isEmpty covers both null and empty. In either case the fixed text 网络请求失败
            // (network request failed) is used, so onError and the toast never get an empty
            // message.
            if (!TextUtils.isEmpty(baseObject.mMessage)) {
                onError(baseObject.mMessage);
                BridgeToastHelper.showToast(baseObject.mMessage);
            } else {
                onError("网络请求失败");
                BridgeToastHelper.showToast("网络请求失败");
            }
        }
    }

    public abstract void handleSuccess(T model);

    /**
     * Empty by default; subclasses override it to react to a server-reported failure. It runs just
     * before the toast.
     */
    public void onError(String msg) {

    }

    @Override
    public void onError(Exception e) {
        // Exceptions end here. onError(String) is not called for them, so an override of that
        // method sees only server-reported failures.
        BridgeHandlerExceptionUtils.handleException(e);
    }

    @Override
    public void onComplete() {
    }
}
