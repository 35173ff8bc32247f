/*
 * Disconnects the shared IM service through the IMServiceManager singleton, after logging the call
 * as deprecated. No result is sent through the callback, so the page gets no confirmation.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.message.im.websupport.IMServiceManager;
import com.valsaro.minebex.utils.HybridActionLogger;

import org.json.JSONObject;

public class HybridActionDisconnectIM implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        HybridActionLogger.logDeprecatedCall(this, params);
        IMServiceManager imServiceManager = IMServiceManager.getInstance();
        imServiceManager.disconnect(context);
    }

}
