/*
 * Asks the hosting screen to show a loading indicator labelled with the optional title, and does
 * nothing when the context is not a HybridPageView; the callback always completes with no result.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.interfaces.HybridPageView;

import org.json.JSONObject;

public class HybridActionShowLoading implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        String type = param.optString("title");
        if (context instanceof HybridPageView) {
            // A missing title reaches this branch as an empty string, so the indicator gets an
            // empty label.
            if (TextUtils.isEmpty(type)) {
                ((HybridPageView) context).showLoading("");
            } else {
                ((HybridPageView) context).showLoading(type);
            }
        }
        hybridCallback.actionDidFinish(null, null);
    }
}
