/*
 * Handles the "basic_info" route by replying with the device's common parameters.
 * fetch_client_info is the only action it acts on. sendClientInfo is also called directly by
 * RemoteWebSocketClient when a connection opens, so the server receives this info without asking.
 */
package com.valsaro.minebex.remotetest.handler.basicinfo;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.remotetest.handler.RouteHandler;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;

/**
 * 基础数据handler
 */
public final class BasicInfoHandler implements RouteHandler {

    private static final String ROUTE_FETCH_CLIENT_INFO = "fetch_client_info";

    @Override
    public final void handle(WebSocketClient clientId, String action, JsonObject params) {
        // 按action分发
        if (TextUtils.equals(ROUTE_FETCH_CLIENT_INFO, action)) {
            // Any other action under this route is ignored without a reply.
            sendClientInfo(clientId);
        }
    }

    public final static void sendClientInfo(WebSocketClient clientId) {
        if (clientId == null) {
            return;
        }
        // 获取设备基础参数
        String json = DeviceInfo2.buildCommonParams(false);
        // The parameter JSON is parsed into a generic map so it nests in the reply as an object
        // rather than as a quoted string.
        Map<String, Object> params = GsonUtils.fromJsonSafely(json, Map.class);
        // 根据client的router解析，组装参数信息。
        Map<String, Object> bodyObject = new HashMap<>();
        // The reply follows the RemoteMessage shape, for example
        // {"route":"basic_info:client_info","params":{...}}.
        bodyObject.put("route", "basic_info:client_info");
        bodyObject.put("params", params);
        clientId.send(GsonUtils.toJson3(bodyObject));
    }

    @Override
    public final String getRouteName() {
        return "basic_info";
    }

}
