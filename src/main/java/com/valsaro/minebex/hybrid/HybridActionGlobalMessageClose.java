/*
 * Unregisters a page from a named global message in the shared CommunicationManager. The caller is
 * identified by an instance id. For Weex callers, which pass no WebView, it comes from the
 * payload's "weex_instance_id"; for web callers it is the id tag stored on the WebView. The answer
 * is {"success": bool}, sent through callResult.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.communication.CommunicationManager;

import org.json.JSONObject;

/**
 * 取消注册全局通信消息
 * <p>
 * 回参：
 * {
 *      success:true,//true:取消注册成功  false：取消注册失败
 * }
 *
 */
public class HybridActionGlobalMessageClose implements HybridAction {

    @Override
    public void doAction(JSONObject payload, WebView webView, Context context, HybridCallback callback) {
        if (payload == null) {
            callResult(callback, false);
            return;
        }

        try {
            // getString throws if "name" is absent; that lands in the catch below, and no answer
            // is sent.
            String name = payload.getString("name");
            String instanceId;
            if (webView == null) {
                instanceId = payload.getString("weex_instance_id");
            } else {
                instanceId = (String) webView.getTag(R.string.communication_web_id_key);
            }
            CommunicationManager manager = CommunicationManager.getInstance();
            boolean result = false;
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(instanceId)) {
                // When countListeners reports no listeners for this id and name, the whole entry
                // for the name is removed from the listeners map. Otherwise the map is left
                // unchanged, but success is still reported.
                int listenerCount = manager.countListeners(instanceId, name);
                if (listenerCount <= 0) {
                    manager.listeners.remove(name);
                }
                result = true;
            }
            callResult(callback, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the flag as {"success": ...} and delivers it with no error object.
     */
    private void callResult(HybridCallback callback, boolean success) {
        try {
            JSONObject result = new JSONObject();
            result.put("success", success);
            callback.actionDidFinish(null, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
