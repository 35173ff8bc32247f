/*
 * Answers a web page's request with the version from WebCacheUtils.getCacheVersion, ignoring every
 * argument and passing null as the error part of the response.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.module.hybird.WebCacheUtils;

import org.json.JSONObject;

public class HybridActionGetOfflinePackVersion implements HybridAction
{

    public HybridActionGetOfflinePackVersion()
    {
    }

    @Override
    public void doAction(JSONObject params, WebView webView, Context context, HybridCallback callback)
    {
        callback.respond(null, WebCacheUtils.getCacheVersion());
    }
}
