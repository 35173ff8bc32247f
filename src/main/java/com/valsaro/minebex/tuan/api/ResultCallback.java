/*
 * Single-method interface that hands one value of type E to onResult.
 */
package com.valsaro.minebex.tuan.api;

/**
 * 结果回调
 */
public interface ResultCallback<E> {
    public void onResult(E result);
}
