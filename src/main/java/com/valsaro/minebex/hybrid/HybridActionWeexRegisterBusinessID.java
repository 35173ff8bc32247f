/*
 * Reads an id from the page's arguments, stores it in the current page info's params map, then
 * reports success.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.analyse.PageInfoManager;

import org.json.JSONObject;

public class HybridActionWeexRegisterBusinessID implements HybridAction {
    @Override
    public void doAction(JSONObject jsonObject, WebView webView, Context context, HybridCallback hybridCallback) {
        String moduleid = "";
        if (jsonObject != null) {
            try {
                // optString returns a string even for a missing key, so moduleid is never null.
                moduleid = jsonObject.optString("");
                jsonObject.optString("url");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs even when jsonObject is null, in which case the initial value of moduleid is
        // stored.
        PageInfoManager.getInstance().pageInfo.params.put("", moduleid);
        hybridCallback.actionDidFinish(null, null);
    }
}
