/*
 * A base RequestListener with a no-op onComplete and an onError that only prints the stack trace,
 * so subclasses implement just the remaining callbacks.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.net.RequestListener;

public abstract class SimpleCallback<T> implements RequestListener<T>{
    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Exception e) {
        e.printStackTrace();
    }

}
