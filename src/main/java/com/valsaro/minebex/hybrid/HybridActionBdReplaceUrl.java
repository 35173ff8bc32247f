/*
 * Routes a URL given by the web page and, when the router accepts it, finishes the hosting
 * Activity so the routed page takes the current one's place.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import org.json.JSONObject;

public class HybridActionBdReplaceUrl implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            String url = params.getString("url");
            // route returns true only when the router handled the URL; the Activity is finished
            // only in that case.
            if (UrlRouter.getInstance().route(url, context)) {
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
                callback.actionDidFinish(null, null);
            } else {
                // A URL the router rejects is reported as an invalid "url" parameter.
                callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
            }
            callback.actionDidFinish(null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
