/*
 * Completes the call with no error and no result, ignoring every parameter and doing nothing else.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONObject;

public class HybridActionUpdateLike implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        hybridCallback.actionDidFinish(null, null);
    }
}
