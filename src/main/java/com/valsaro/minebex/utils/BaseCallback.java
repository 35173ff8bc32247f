/*
 * Base RequestListener whose onComplete and onError do nothing, so subclasses need only override
 * the callbacks they care about.
 */
package com.valsaro.minebex.utils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.RequestListener;

/**
 * 默认网络回调
 */
public abstract class BaseCallback<T> implements RequestListener<T> {

    public BaseCallback() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Exception e) {
    }

}
