/*
 * Broadcasts a named message carrying the payload's "object" value through CommunicationManager
 * and reports how many listeners were notified. A missing payload or an empty name gets the
 * generic failure error. Otherwise the answer is {"success": true, "notifyCount": n}.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.communication.CommunicationManager;

import org.json.JSONObject;

/**
 * 执行全局监听事件
 * 回参：
 * {
 *      success:true,
 *      notifyCount:2  //通知多少个端
 * }
 */
public class HybridActionGlobalMessageSend implements HybridAction {

    @Override
    public void doAction(JSONObject payload, WebView webView, Context context, HybridCallback callback) {
        JSONObject result = new JSONObject();

        try {
            // getString throws on a missing "name", which skips to the catch.
            if (payload == null || TextUtils.isEmpty(payload.getString("name"))) {
                callback.actionDidFinish(HybridActionError.getFailedError(), null);
                return;
            }

            int notifyCount = CommunicationManager.getInstance().sendMessage(payload.getString("name"), payload.get("object"));

            result.put("success", true);
            result.put("notifyCount", notifyCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After an exception the callback still fires, with an empty object and no error.
        callback.actionDidFinish(null, result);
    }

}
