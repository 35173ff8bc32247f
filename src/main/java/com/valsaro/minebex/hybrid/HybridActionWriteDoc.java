/*
 * Handles a hybrid web-view request that stores text under a caller-given name through
 * CacheManager.writeCache. It reads filename and content from the JSON parameters, checking
 * filename first. For the first one that fails its check, it reports an invalid-parameter error
 * naming that field. Otherwise it writes the content and reports success with no result data.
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

public class HybridActionWriteDoc implements HybridAction {

    @Override
    public void doAction(JSONObject param, WebView webView, Context context, HybridCallback callback) {
        String filename = param.optString("filename");
        // Rejects a missing or empty name and any name with a ".." segment between slashes or
        // backslashes, so "a/../b" fails while "a..b" passes.
        if (TextUtils.isEmpty(filename) || hasParentSegment(filename)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("filename"), null);
            return;
        }
        String content = param.optString("content");
        if (TextUtils.isEmpty(content)) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("content"), null);
            return;
        }
        CacheManager.writeCache(context, filename, content);

        callback.actionDidFinish(null, null);
    }

    private static boolean hasParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }
}
