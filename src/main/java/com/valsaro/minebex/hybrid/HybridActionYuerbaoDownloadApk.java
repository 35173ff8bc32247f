/*
 * Handles a web page's request to download the Yuerbao package by passing the context and the JSON
 * body's "url" field, or an empty string when it is absent, to
 * YuerbaoSilentUpdate.downloadYuerbao.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.update.YuerbaoSilentUpdate;

import org.json.JSONObject;

public class HybridActionYuerbaoDownloadApk implements HybridAction {

    @Override
    public void doAction(JSONObject body, WebView webView, Context context, HybridCallback listener) {
        YuerbaoSilentUpdate.downloadYuerbao(context, body.optString("url", ""));
    }
}
