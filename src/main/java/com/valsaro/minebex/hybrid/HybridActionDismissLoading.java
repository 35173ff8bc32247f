/*
 * Hides the loading indicator when the host is a HybridPageView. Completion is reported either
 * way, so other hosts still receive a null result.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridPageView;

import org.json.JSONObject;

public class HybridActionDismissLoading implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        if (context instanceof HybridPageView) {
            ((HybridPageView) context).dismissLoading();
        }
        callback.actionDidFinish(null, null);
    }
}
