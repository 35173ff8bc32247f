/*
 * Asks the host screen to reload through hybridRefresh when the context implements HybridPageView.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridPageView;

import org.json.JSONObject;

/**
 * 刷新页面
 */
public class HybridActionRefresh implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        if (context instanceof HybridPageView) {
            HybridPageView hybridPageView = (HybridPageView)context;
            hybridPageView.hybridRefresh();
        }

        // Success is reported even when the context is not a HybridPageView and nothing was
        // refreshed.
        hybridCallback.actionDidFinish(null, null);
    }
}
