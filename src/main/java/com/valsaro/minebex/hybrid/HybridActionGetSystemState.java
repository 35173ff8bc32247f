/*
 * Reports the process heap figures from Runtime to the page, converted from bytes to fractional
 * megabytes. The "totalMemory" key carries maxMemory, the heap ceiling, and "usedMemory" is the
 * currently allocated heap minus its free part.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取客户端内存使用情况
 */
public class HybridActionGetSystemState implements HybridAction {

    @Override
    public void doAction(JSONObject payload, WebView webView, Context context, HybridCallback callback) {
        // Dividing by 1024 * 1024.0 turns bytes into megabytes, so 268435456 bytes becomes 256.0.
        float maxMemory = (float) (Runtime.getRuntime().maxMemory() / (1024 * 1024.0));
        float totalMemory = (float) (Runtime.getRuntime().totalMemory() / (1024 * 1024.0));
        float freeMemory = (float) (Runtime.getRuntime().freeMemory() / (1024 * 1024.0));
        JSONObject result = new JSONObject();
        try {
            result.put("totalMemory", maxMemory);
            result.put("freeMemory", freeMemory);
            result.put("usedMemory", totalMemory - freeMemory);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block answers the page even if a put failed, possibly with a partly
            // filled object.
            callback.actionDidFinish(null, result);
        }
    }
}
