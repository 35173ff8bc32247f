/*
 * Host page where actions register, and later unregister, HybridCallback2 listeners.
 */
package com.valsaro.android.hbhybrid;

/**
 * 承载 H5 的页面：HybridAction 在这里登记需要页面生命周期、返回结果等回调的监听
 */
public interface HybridHost {

    void addListener(HybridCallback2 listener);

    void removeListener(HybridCallback2 listener);
}
