/*
 * Passes the page's scale, viewport and overmode integers to WebViewActivity.setScaleOptions and
 * reports success, or a failed error if anything throws.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.activity.WebViewActivity;

import org.json.JSONObject;

/**
 * 设置webview的viewport 参数
 */
public class HybridActionViewportSet implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        try {
            // For any other context nothing is set and the page gets no answer.
            if(context instanceof WebViewActivity){
                WebViewActivity hybridActivity = (WebViewActivity) context;
                // optInt yields 0 for a missing or non-numeric key.
                hybridActivity.setScaleOptions(jsonObject.optInt("scale"),jsonObject.optInt("viewport"),jsonObject.optInt("overmode"));
                hybridCallback.actionDidFinish(null, null);
            }
        } catch(Throwable e) {
            e.printStackTrace();
            hybridCallback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }
}
