package com.valsaro.android.hbhybrid;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * 原生能力的另一种形式：结果经 {@link ActionCallback} 以 {@link BridgeResult} 交回。
 */
public interface PdtDetailActions {

    void doAction(JSONObject action, WebView webView, Context context, ActionCallback callback);
}
