/*
 * Tells a web page when its hosting WebViewActivity closes. doAction registers this object as a
 * close listener, and onClose answers the saved callback with nulls.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.WebViewActivity;

import org.json.JSONObject;

public class HybridActionOnClose  implements HybridAction, HybridCallback2.CloseCallback {
    private HybridCallback callback;

    public HybridActionOnClose(){

    }

    @Override
    public void doAction(JSONObject json, WebView view, Context context, HybridCallback callback) {
        // Outside a WebViewActivity nothing is registered or saved, so onClose never responds.
        if (context instanceof WebViewActivity){
            WebViewActivity m = (WebViewActivity)context;
            m.addListener(this);
            this.callback = callback;
        }
    }

    @Override
    public boolean onClose(Activity activity) {
        // Responds and unregisters only if doAction ran in a WebViewActivity; onClose returns
        // false in every case.
        if (callback != null) {
            callback.respond(null, null);

            if (activity instanceof WebViewActivity) {
                WebViewActivity m = (WebViewActivity) activity;
                m.removeListener(this);
            }
        }
        return false;
    }
}
