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
     * 处理 H5 的调用，结果或错误经 callback 交回页面
     */
    void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback);
}
