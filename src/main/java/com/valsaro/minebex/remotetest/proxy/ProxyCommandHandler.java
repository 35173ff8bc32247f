/*
 * Handles the proxy commands of the "mock" route. connect_proxy points RequestSender at a proxy
 * built from the given ip and port, and disconnect_proxy reruns NetworkSetup.initNetwork. After
 * either one, a callback route taken from the params is sent back over the same socket. Unknown
 * commands and a blank ip or port return with no reply.
 */
package com.valsaro.minebex.remotetest.proxy;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.remotetest.handler.RouteHandler;
import com.valsaro.minebex.remotetest.network.NetworkSetup;
import com.valsaro.minebex.remotetest.network.RemoteProxySelector;
import com.valsaro.minebex.remotetest.support.CallbackRoutes;
import com.valsaro.minebex.remotetest.support.JsonUtils;

import org.java_websocket.client.WebSocketClient;

public final class ProxyCommandHandler implements RouteHandler {

    @Override
    public final String getRouteName() {
        return "mock";
    }

    @Override
    public final void handle(WebSocketClient client,String cmd, JsonObject params) {
        if (TextUtils.equals("connect_proxy", cmd)) {
            String ip = JsonUtils.getString(params, "ip");
            String port = JsonUtils.getString(params, "port");
            // TextUtils.isEmpty rejects null and empty values, and the trim checks also reject
            // whitespace-only ones such as " ".
            if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port) || ip.trim().length() == 0 || port.trim().length() == 0) {
                return;
            }
            RequestSender.reset();
            RequestSender.setProxy(RemoteProxySelector.createProxy(ip, port));
            RequestSender.rebuild();
        } else if (TextUtils.equals("disconnect_proxy", cmd)) {
            NetworkSetup.initNetwork();
        } else {
            return;
        }
        JsonObject callbackRoute = CallbackRoutes.buildCallbackRoute(params);
        if (callbackRoute != null) {
            client.send(callbackRoute.toString());
        }
    }
}
