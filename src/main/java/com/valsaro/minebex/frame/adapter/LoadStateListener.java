package com.valsaro.minebex.frame.adapter;

/**
 * 加载状态监听器
 */
public interface LoadStateListener {
    /**
     * 加载完成时调用此方法
     */
    void onLoadFinished();

    /**
     * 加载失败时调用此方法
     */
    void onLoadFailed2();
}
