/*
 * Receives outcomes of the remind add and delete requests.
 */
package com.valsaro.minebex.utils.remind;

public interface RemindCallback<T> {
    void onComplete();

    void onSuccess(T data);

    void onError(Throwable error);
}
