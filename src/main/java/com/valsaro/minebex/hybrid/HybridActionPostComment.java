/*
 * Replies to the page with success and no data at once; no other work is done for this request.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

public class HybridActionPostComment implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        hybridCallback.actionDidFinish(null, null);
    }
}
