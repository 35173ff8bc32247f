/*
 * Turns the __callback_route__ param into a reply message: {"__callback_route__":"done"} yields
 * {"route":"done"}, while a missing or empty value yields null, so no reply is sent.
 */
package com.valsaro.minebex.remotetest.support;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class CallbackRoutes {
    public static JsonObject buildCallbackRoute(JsonObject params) {
        JsonElement routeObj = params.get("__callback_route__");
        if (routeObj == null) {
            return null;
        }
        String route = routeObj.getAsString();
        if (TextUtils.isEmpty(route)) {
            return null;
        }
        JsonObject routeJson = new JsonObject();
        routeJson.addProperty("route", route);
        return routeJson;
    }
}
