/*
 * Returns the contents of a locally cached entry named by the page, read through CacheManager.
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

/**
 * 读取本地数据
 */
public class HybridActionReadDoc implements HybridAction {

    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        String filename = jsonObject.optString("filename");
        // A missing or empty filename yields an invalid-parameter error naming "filename";
        // otherwise whatever readCache returns is passed back as the result without an error.
        if (TextUtils.isEmpty(filename)) {
            hybridCallback.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
        } else {
            String fileInfo = CacheManager.readCache(context, filename);
            hybridCallback.actionDidFinish(null, fileInfo);
        }
    }
}
