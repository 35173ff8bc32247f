/*
 * An ActionCallback whose success, error and completion methods all do nothing.
 */
package com.valsaro.minebex.pdtdetail.utils;

import com.valsaro.minebex.core.ActionCallback;

public final class EmptyActionCallback implements ActionCallback {
    @Override
    public void onSuccess(Object data) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
