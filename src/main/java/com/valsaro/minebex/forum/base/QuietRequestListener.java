package com.valsaro.minebex.forum.base;

import com.minebex.android.bridge.netlibrary.BridgeApiRequestListener;
import com.minebex.android.bridge.utils.BridgeHandlerExceptionUtils;
import com.valsaro.android.nuwa.Hack;

/**
 * Ignores results and completion, and passes only exceptions to the bridge exception handler.
 * Subclasses override onSuccess(T) to handle results.
 */
public class QuietRequestListener<T> extends BridgeApiRequestListener<T> {

    public QuietRequestListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(T baseObject) {
    }

    @Override
    public void onError(Exception e) {
        BridgeHandlerExceptionUtils.handleException(e);
    }

    @Override
    public void onComplete() {
    }
}
