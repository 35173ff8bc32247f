package com.valsaro.minebex.weex.listener;

/**
 * Weex js 代码加载回调：onSuccess 与 onError 在加载线程上回调
 */
public interface OnLoadJsCodeListener {

    void onStart();

    /**
     * @param fromCache true 为本地缓存的代码，false 为网络返回的代码
     */
    void onSuccess(String jsCode, boolean fromCache);

    void onError();
}
