/*
 * Subscribes the page to incoming messages by registering its callback with IMServiceManager under
 * the key "receive", after logging the call as deprecated.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.message.im.websupport.IMServiceManager;
import com.valsaro.minebex.utils.HybridActionLogger;

import org.json.JSONObject;

/**
 * 接收新消息
 */
public class HybridActionReceiveMsg implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        HybridActionLogger.logDeprecatedCall(this, jsonObject);
    
        // No reply is sent here; the stored callback is left for IMServiceManager to invoke.
        IMServiceManager.getInstance().callbacks.put("receive", hybridCallback);
    }
}
