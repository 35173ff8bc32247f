package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.RequestListener;

/**
 * Callback for one request. T is the type handed to onSuccess; onComplete is optional.
 */
public interface ApiRequestListener<T> extends RequestListener<T> {

    void onSuccess(T result);

    default void onComplete() {
    }

    void onError(Exception e);
}
