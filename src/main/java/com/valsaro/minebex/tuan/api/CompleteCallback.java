/*
 * Single-method interface that hands one value of type E to onComplete.
 */
package com.valsaro.minebex.tuan.api;

/**
 * 完成回调
 */
public interface CompleteCallback<E> {
    public void onComplete(E result);
}
