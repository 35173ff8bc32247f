/*
 * Ignores its parameters, hands a fixed show_update action URL to ActionRouter, then completes the
 * callback with no error and no result.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.core.ActionRouter;

import org.json.JSONObject;

public class HybridActionShowUpdate implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback hybridCallback) {
        ActionRouter.route("beibeiaction://minebex/show_update");
        hybridCallback.actionDidFinish(null, null);
    }
}
