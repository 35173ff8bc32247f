/*
 * Callback contract for a typed result, an error, and completion.
 */
package com.valsaro.minebex.net;

public interface ApiCallback<T> {
    void onSuccess(T result);
    void onError(Exception e);
    void onComplete();
}
