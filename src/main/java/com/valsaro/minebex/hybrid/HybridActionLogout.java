/*
 * Logs the user out by routing the logout action URL through ActionRouter, then reports success to
 * the page when a callback is given.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.core.ActionRouter;

import org.json.JSONObject;

/**
 * 北北退出登录
 */
public class HybridActionLogout implements HybridAction {

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        ActionRouter.route("beibeiaction://minebex/logout");
        // A null callback is allowed; the logout still runs.
        if (callback != null) {
            callback.actionDidFinish(null, null);
        }
    }
}
