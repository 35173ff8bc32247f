/*
 * A single hybrid action, called with JSON parameters, the WebView, a Context and a callback for
 * reporting its result.
 */
package com.minebex.android.bridge.hbhybrid2;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

public interface BridgeHybridAction {
    void doAction(JSONObject jSONObject, WebView webView, Context context, BridgeHybridActionCallback bridgeHybridActionCallback);
}
