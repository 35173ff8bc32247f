/*
 * Lets a web page set the native screen title from its request data, answering the callback once
 * on each path.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.android.hbhybrid.HybridResult;
import com.valsaro.minebex.activity.WebViewActivity;

import org.json.JSONObject;

public class HybridActionChangeTitle implements HybridAction {

    @Override
    public void doAction(JSONObject data, WebView webView, Context context, final HybridCallback callback) {
        String title = data.optString("title");
        // optString returns "" for a missing key, so missing and empty titles both fail here with
        // an error naming the field.
        if (TextUtils.isEmpty(title)) {
            callback.respond(HybridResult.error("title"), null);
            return;
        }
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).setCenterTitle(title);
            callback.respond(null, null);
            return;
        }
        // Any other host context cannot show the title.
        callback.respond(HybridResult.error(), null);
    }
}
