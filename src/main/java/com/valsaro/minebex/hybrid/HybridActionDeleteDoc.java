/*
 * Removes a cached document named by the page's "filename" parameter through CacheManager, then
 * reports completion with a null result. An absent or empty name fails with an invalid-param error
 * before anything is removed.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.cache.CacheManager;

import org.json.JSONObject;

public class HybridActionDeleteDoc implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        String fileName = params.optString("filename");
        if (TextUtils.isEmpty(fileName)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
            return;
        }
        CacheManager.removeCache(context, fileName);
        callback.actionDidFinish(null, null);
    }
}
