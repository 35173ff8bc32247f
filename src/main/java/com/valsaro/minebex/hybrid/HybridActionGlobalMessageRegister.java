/*
 * Registers a WebView page or a Weex instance as a listener for a named global message. The store
 * is CommunicationManager.listeners, a map from message name to a map from caller id to
 * MessageEntry. Web callers are keyed by the WebView's id tag and stored with type 2 and their
 * web_global_message_id. Weex callers are keyed by weex_instance_id and stored with type 1 and the
 * payload's callback object. Only a failed registration answers the caller, with {"success":
 * false}.
 */
package com.valsaro.minebex.hybrid;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.base.R;
import com.valsaro.minebex.communication.CommunicationManager;
import com.valsaro.minebex.communication.model.MessageEntry;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 注册全局通信消息
 * <p>
 * 注册失败时回参：
 * {
 * success : false,
 * }
 *
 */
public class HybridActionGlobalMessageRegister implements HybridAction {

    @Override
    public void doAction(JSONObject payload, WebView webView, Context context, HybridCallback callback) {
        try {
            if (payload == null) {
                callError(callback);
                return;
            }
            // The caller type depends only on whether a WebView was passed: null means Weex.
            String type = "web";
            int webGlobalMessageId = 0;
            String name = payload.getString("name");
            String callbackId;
            if (webView == null) {
                callbackId = payload.getString("weex_instance_id");
                type = "weex";
            } else {
                callbackId = (String) webView.getTag(R.string.communication_web_id_key);
                // getInt throws if a web caller omits "web_global_message_id", and the outer catch
                // then sends no answer.
                webGlobalMessageId = payload.getInt("web_global_message_id");
            }
            Object target = null;
            if (type.equals("web")) {
                target = webView;
            } else {
                target = payload.get("weex_instance_callback");
            }

            CommunicationManager manager = CommunicationManager.getInstance();
            boolean result = false;
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(callbackId) && target != null) {
                MessageEntry entry = new MessageEntry();
                entry.messageId = webGlobalMessageId;
                entry.type = type.equals("web") ? 2 : 1;
                //防止持有引用导致内存泄露，WebView只弱引用
                if (entry.type == 2) {
                    // Type 2 targets are WebViews, held weakly so the manager does not keep a
                    // closed page alive.
                    entry.target = new WeakReference<>(target);
                } else {
                    entry.target = target;
                }
                Map<String, MessageEntry> instances = manager.listeners.get(name);
                if (instances == null) {
                    instances = new HashMap<>();
                }
                // A second registration from the same caller id under the same name replaces the
                // earlier entry.
                instances.put(callbackId, entry);
                // Putting the inner map back is what makes a newly created map visible to the
                // manager.
                manager.listeners.put(name, instances);
                result = true;
            }

            if (!result) {
                callError(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callError(HybridCallback callback) {
        try {
            JSONObject result = new JSONObject();
            result.put("success", false);
            callback.actionDidFinish(null, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return;
    }
}
