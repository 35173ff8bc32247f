package com.valsaro.minebex.utils.remind.tools;

/**
 * Told to add the reminder of the given item.
 */
public interface RemindResultCallback<T> {

    void onSuccess(T item);
}
