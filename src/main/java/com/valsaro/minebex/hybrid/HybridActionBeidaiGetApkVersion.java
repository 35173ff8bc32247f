/*
 * Returns to the web page the version code read for the APK tied to the given "url", resolving it
 * against the application context.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.utils.update.ApkUtils;

import org.json.JSONObject;

public class HybridActionBeidaiGetApkVersion implements HybridAction {
    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback) {
        // A missing "url" becomes the empty string instead of null.
        String url = params.optString("url", "");

        int versionCode = ApkUtils.getApkVersionCode(AppGlobals.getApplication(), url);
        callback.actionDidFinish(null, versionCode);
    }
}
