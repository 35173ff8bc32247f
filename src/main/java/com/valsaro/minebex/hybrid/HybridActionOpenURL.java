/*
 * Routes a URL from a web page through UrlRouter and answers with success once the host activity
 * resumes. Only a HybridHost context is accepted. Other contexts, a missing "url" key or a URL the
 * router rejects get an immediate error.
 */
package com.valsaro.minebex.hybrid;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridCallback2;
import com.valsaro.android.hbhybrid.HybridHost;
import com.valsaro.minebex.utils.scheme.UrlRouter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开 URL
 * */
public class HybridActionOpenURL implements HybridAction, HybridCallback2.ResumeCallback {

    private HybridCallback callback;

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        try {
            String url;
            if (context instanceof HybridHost) {
                // A missing "url" throws JSONException, which is answered below as a failed error.
                url = params.getString("url");
                boolean result = UrlRouter.getInstance().route(url, context);
                // route returns false for a URL it cannot handle, which is reported as an invalid
                // "url" parameter.
                if (result) {
                    this.callback = callback;
                    ((HybridHost) context).addListener(this);
                } else {
                    callback.actionDidFinish(HybridActionError.getInvalidParamError("url"), null);
                }
            } else {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
            }
        } catch (JSONException e) {
            callback.actionDidFinish(HybridActionError.getFailedError(), null);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Answers on the first resume after routing, then removes this listener so later resumes
        // are not delivered here.
        if (callback != null) {
            callback.actionDidFinish(null, null);
            if (activity instanceof HybridHost) {
                ((HybridHost) activity).removeListener(this);
            }
        }
    }
}
