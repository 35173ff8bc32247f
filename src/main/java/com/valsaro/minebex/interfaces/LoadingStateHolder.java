/*
 * A read-write flag callers use to track whether loading is underway.
 */
package com.valsaro.minebex.interfaces;

/**
 * 加载状态Holder
 * */
public interface LoadingStateHolder {
    void setLoading(boolean loading);

    boolean isLoading();
}
