/*
 * Callback that receives a DataToken once its data is ready.
 */
package com.valsaro.minebex.forum.common.base;

/**
 * 接收DataToken的回调
 */
public interface OnDataReadyListener {
    void onDataReady(DataToken token);
}
