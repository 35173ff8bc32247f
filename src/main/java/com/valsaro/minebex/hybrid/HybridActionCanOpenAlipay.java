/*
 * Tells the web page whether the app with a fixed package name is installed, answering with a
 * small JSON text that holds a "success" flag.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.update.util.AppUtils;

import org.json.JSONObject;

public class HybridActionCanOpenAlipay implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            final boolean installed = AppUtils.isAppInstalled(context, "com.eg.android.AlipayGphone", 0);
            // The result is an object whose toString builds the JSON text, e.g. {"success" :
            // false} when the app is missing.
            callback.actionDidFinish(null, new Object(){
                @Override
                public String toString() {
                    return "{\"success\" : " + installed + "}";
                }
            });
        } catch (Exception e) {
            // Any exception while checking gives the generic failure error.
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }

    }
}
