/*
 * When the host is a PersistWebViewActivity, calls its loadCustomServer on leaving the chat
 * window. Other hosts are ignored, and the callback is not invoked.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.PersistWebViewActivity;

import org.json.JSONObject;

/**
 * 离开聊窗
 */
public class HybridActionLeaveChatWindow implements HybridAction {
    @Override
    public void doAction(JSONObject args, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof PersistWebViewActivity) {
            ((PersistWebViewActivity) context).loadCustomServer();
        }
    }
}
