/*
 * Forwards a page's tracking event to EventTracker. The "type" string names the event and the
 * "params" object becomes a map. When the page gave no router, the current page's router is filled
 * in. A missing "params" object gets an error; otherwise the page gets an empty success.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.minebex.common.analyse.JsonUtils;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Hybrid 调用，记录日志
 */
public class HybridActionLogEvent implements HybridAction {

    @Override
    public void doAction(final JSONObject params, final WebView webView,
                         final Context context, final HybridCallback callback) {
        String type = params.optString("type");
        if (type == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("type"), null);
        }
        // A missing or non-object "params" ends the call with an invalid-parameter error.
        JSONObject paramsObject = params.optJSONObject("params");
        if (paramsObject == null) {
            callback.actionDidFinish(HybridActionError.getInvalidParamError("params"), null);
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        // The JSON text is re-parsed by JsonUtils into a map and copied into a HashMap, so the
        // router can be added to it.
        map.putAll((Map) JsonUtils.parse(paramsObject.toString()));

        // router may be null, add current router to it
        if ((map.get("router") == null || (map.get("router") instanceof String && TextUtils.isEmpty((String) map.get("router"))))
                && PageInfoManager.getInstance().currentPage != null) {
            // A router that is absent, null or an empty string is replaced, but only when a
            // current page is known.
            map.put("router", PageInfoManager.getInstance().currentPage.router);

        }
        EventTracker.getInstance().trackEvent(type, map);

        callback.actionDidFinish(null, null);
    }

}
