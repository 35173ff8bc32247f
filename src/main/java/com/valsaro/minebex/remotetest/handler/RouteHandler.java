package com.valsaro.minebex.remotetest.handler;

import com.google.gson.JsonObject;

import org.java_websocket.client.WebSocketClient;

public interface RouteHandler {

    /**
     * 返回route名
     */
    String getRouteName();

    /**
     * 处理route请求
     * @param clientId 客户端
     * @param action 动作
     * @param params 参数
     */
    void handle(WebSocketClient clientId, String action, JsonObject params);

}
