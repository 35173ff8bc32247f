/*
 * Answers a web page's login query synchronously, passing the account manager's logged-in state as
 * the result with no error; the request data, view and context are not read.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.account.UserManager;

import org.json.JSONObject;

public class HybridActionCheckLogin implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, final Context context, final HybridCallback callback) {
        callback.respond(null, UserManager.isLoggedIn());
    }
}
