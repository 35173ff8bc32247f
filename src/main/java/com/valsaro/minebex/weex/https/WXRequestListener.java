/*
 * Receives a WXHttpTask download's outcome; WXHttpManager calls it on the main thread.
 */
package com.valsaro.minebex.weex.https;

/**
 * Weex 页面代码下载结果，在主线程回调
 */
public interface WXRequestListener {

    void onSuccess(WXHttpTask task);

    void onError(WXHttpTask task);
}
