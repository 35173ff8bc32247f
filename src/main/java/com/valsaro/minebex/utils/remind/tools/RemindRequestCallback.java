package com.valsaro.minebex.utils.remind.tools;

/**
 * Told to remove the reminder of the given item.
 */
public interface RemindRequestCallback<T> {

    void onSuccess(T item);
}
