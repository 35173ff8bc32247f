package com.valsaro.minebex.model.net.request;

/**
 * Callback for one request. T is the type handed to onSuccess.
 */
public interface ApiRequestListener<T> {

    void onSuccess(T result);

    void onComplete();

    void onError(Exception e);
}
