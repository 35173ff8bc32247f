package com.valsaro.minebex.communication;

import android.os.Build;
import android.webkit.WebView;

import com.valsaro.minebex.communication.model.MessageEntry;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局通信：页面按消息名注册，任一页面发送该消息时通知所有注册者
 */
public class CommunicationManager {

    private static CommunicationManager instance;

    /**
     * Message name, then instance id (the WebView's communication id or the weex instance id), to
     * the registration.
     */
    public final Map<String, Map<String, MessageEntry>> listeners = new HashMap<>();

    public static synchronized CommunicationManager getInstance() {
        if (instance == null) {
            instance = new CommunicationManager();
        }
        return instance;
    }

    /**
     * Drops the registration of instanceId under name and returns how many registrations the name
     * has left.
     */
    public int countListeners(String instanceId, String name) {
        Map<String, MessageEntry> instances = listeners.get(name);
        if (instances == null) {
            return 0;
        }
        instances.remove(instanceId);
        return instances.size();
    }

    /**
     * Sends object to every page registered under name and returns how many were notified. A web
     * page gets window.hybridrcb[messageId]({"data": object}), the form its hybrid callbacks take;
     * pages whose WebView is gone are dropped.
     */
    public int sendMessage(String name, Object object) {
        Map<String, MessageEntry> instances = listeners.get(name);
        if (instances == null) {
            return 0;
        }
        int count = 0;
        Iterator<Map.Entry<String, MessageEntry>> iterator = instances.entrySet().iterator();
        while (iterator.hasNext()) {
            MessageEntry entry = iterator.next().getValue();
            if (entry.type != 2) {
                continue;
            }
            WebView webView = (WebView) ((WeakReference<?>) entry.target).get();
            if (webView == null) {
                iterator.remove();
                continue;
            }
            JSONObject message = new JSONObject();
            try {
                message.put("data", object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String script = "window.hybridrcb[" + entry.messageId + "](" + message.toString() + ")";
            if (Build.VERSION.SDK_INT >= 19) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl("javascript:" + script);
            }
            count++;
        }
        return count;
    }

    /**
     * Drops every registration of instanceId; names left without registrations are removed.
     */
    public void unregister(String instanceId) {
        Iterator<Map.Entry<String, Map<String, MessageEntry>>> iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            Map<String, MessageEntry> instances = iterator.next().getValue();
            instances.remove(instanceId);
            if (instances.isEmpty()) {
                iterator.remove();
            }
        }
    }

    /**
     * Called when a web page's WebView is destroyed.
     */
    public void unregisterWebView(String instanceId) {
        unregister(instanceId);
    }
}
