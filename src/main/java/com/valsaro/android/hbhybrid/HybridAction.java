package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * H5 调用的原生能力。实现类按 target 名由 {@link HybridBridge#findActionClass} 找到并创建，
 * 处理完后必须通过 callback 把结果或错误交回页面。
 */
public interface HybridAction {

    /**
     * 实现类覆盖这个方法或下面以 {@link HybridActionCallback} 回调的方法之一
     */
    default void doAction(JSONObject params, WebView webView, Context context, final HybridCallback callback) {
        HybridActionCallback actionCallback = callback instanceof HybridActionCallback ? (HybridActionCallback) callback
                : new HybridActionCallback() {
            @Override
            public void actionDidFinish(HybridActionError error, Object response) {
                callback.actionDidFinish(error, response);
            }
        };
        doAction(params, webView, context, actionCallback);
    }

    default void doAction(JSONObject params, WebView webView, Context context, HybridActionCallback callback) {
        doAction(params, webView, context, (HybridCallback) callback);
    }
}
