/*
 * Handles the "target" route. For open_target it builds a URL-like string from the target param
 * plus the remaining params and opens it through AdRouter in the current activity. It then replies
 * with the callback route if one was given. Other commands, null params and an empty target do
 * nothing.
 */
package com.valsaro.minebex.remotetest.target;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.remotetest.handler.RouteHandler;
import com.valsaro.minebex.remotetest.support.CallbackRoutes;
import com.valsaro.minebex.remotetest.support.JsonUtils;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.Map;

import org.java_websocket.client.WebSocketClient;

/**
 * Opens the "target" of an "open_target" command; every other param
 * is appended to the target as a query argument.
 */
public final class TargetCommandHandler implements RouteHandler {

    @Override
    public final String getRouteName() {
        return "target";
    }

    @Override
    public final void handle(WebSocketClient client, String cmd, JsonObject params) {
        if (TextUtils.equals("open_target", cmd)) {
            String target = null;
            if (params != null) {
                target = JsonUtils.getString(params, "target");
                if (!TextUtils.isEmpty(target)) {
                    if (!"?".equals(target.substring(target.length() - 1)) && !target.contains("?")) {
                        target += "?";
                    } else if (!target.endsWith("?") && !target.endsWith("&")) {
                        // 已带参数时用 & 接上后续参数
                        target += "&";
                    }
                    // Each param other than target, including __callback_route__ when present, is
                    // appended as key=value followed by "&".
                    for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                        if (!"target".equals(entry.getKey())) {
                            target += entry.getKey();
                            target += "=";
                            target += entry.getValue().getAsString();
                            target += "&";
                        }
                    }
                    target = target.substring(0, target.length() - 1);
                }
            }

            if (TextUtils.isEmpty(target)) {
                return;
            }

            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, AppGlobals.getCurrentActivity());
            // The reply is sent only after the target has been handed to AdRouter.
            JsonObject callbackRoute = CallbackRoutes.buildCallbackRoute(params);
            if (callbackRoute != null) {
                client.send(callbackRoute.toString());
            }
        }
    }
}
