/*
 * Handles the "hybrid" route. The action names a hybrid action class, which is loaded by
 * reflection, instantiated and run on the current Activity with the message params. When the
 * action finishes, its result is serialized and sent back over the same socket inside a callback
 * object built by CallbackRoutes from the incoming params. Any throwable from lookup, construction
 * or execution is caught and printed, so a bad request does not crash the app.
 */
package com.valsaro.minebex.remotetest.handler.hybrid;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.valsaro.android.hbhybrid.HybridAction;
import com.valsaro.android.hbhybrid.HybridActionError;
import com.valsaro.android.hbhybrid.HybridCallback;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.remotetest.handler.RouteHandler;
import com.valsaro.minebex.remotetest.support.CallbackRoutes;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashSet;
import java.util.Set;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;

/**
 * Hybrid action调试处理的handler
 */
public final class HybridHandler implements RouteHandler {

    /**
     * These are class-name prefixes to which the capitalized action name is appended; the
     * constructor adds one based on the app's package name.
     */
    private Set<String> allowedClasses = new HashSet<>();

    public HybridHandler(Context context) {
        allowedClasses.add(context.getPackageName() + ".hybrid.HybridAction");
    }

    /**
     * 搜索hybrid的action
     * @param hybridName hybrid命名
     * @return class
     */
    private Class findActionClass(String hybridName) {
        for (String className : allowedClasses) {
            try {
                return Class.forName(className + hybridName.substring(0, 1).toUpperCase() + hybridName.substring(1));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                String.format("DefBridgeProcessImpl/getClassForTarget invoke hybridname=%s, error=%s", hybridName, e.toString());
            }
        }
        return null;
    };

    @Override
    public final void handle(WebSocketClient clientId, String hybridName, JsonObject paramsJson) {
        // 需要捕获异常，避免闪退
        try {
            Class<HybridAction> hybridAction = findActionClass(hybridName);
            if (hybridAction == null) {
                return;
            }
            // newInstance requires an accessible no-argument constructor; otherwise it throws, and
            // the catch below swallows the error.
            HybridAction action = hybridAction.newInstance();
            if (action == null) {
                return;
            }
            // 获取参数，与hybrid传参统一。
            String params = paramsJson.toString();
            JSONObject jsonObject = new JSONObject(params);
            // This is built before the action runs. If it is null, the action still runs but no
            // reply is sent.
            JsonObject callbackParams = CallbackRoutes.buildCallbackRoute(paramsJson);
            Activity activity = AppGlobals.getCurrentActivity();
            // Without a current Activity nothing runs and the server gets no reply.
            if (activity == null) {
                return;
            }
            action.doAction(jsonObject, null, activity, new HybridCallback() {
                @Override
                public void actionDidFinish(HybridActionError error, Object result) {
                    // Hybrid执行完成后回调
                    if (clientId != null && callbackParams != null) {
                        // The error argument is not sent. The result is stored as a JSON string
                        // inside the reply, so a map {"a":1} arrives as "result":"{\"a\":1}".
                        callbackParams.addProperty("result", GsonUtils.toJson3(result));
                        clientId.send(callbackParams.toString());
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getRouteName() {
        return "hybrid";
    }

}
