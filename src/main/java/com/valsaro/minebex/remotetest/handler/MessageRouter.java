/*
 * Keeps a static map from route names to RouteHandlers and dispatches incoming WebSocket text to
 * them. Each message is parsed as a RemoteMessage, and its route is split on ':'. The first
 * segment selects the handler, and the second is passed on as the action along with the params
 * object. Handlers must be registered before messages arrive, because dispatch silently drops
 * anything malformed or unrouted.
 */
package com.valsaro.minebex.remotetest.handler;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valsaro.minebex.remotetest.message.RemoteMessage;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.HashMap;

import org.java_websocket.client.WebSocketClient;

/**
 * 消息分发处理的Component。
 */
public final class MessageRouter {

    /**
     * This one plain HashMap is shared by register, called from the UI, and dispatch, called from
     * the socket client.
     */
    private static HashMap<String, RouteHandler> handlers = new HashMap<>();

    private static final int ROUTE_LEVEL = 2;

    /**
     * 注册消息的Handler
     * @param handler handler
     */
    public final static void register(RouteHandler handler) {
        // The first handler registered under a name wins, and later ones with the same name are
        // ignored.
        if (handlers.containsKey(handler.getRouteName())) {
            return;
        }
        handlers.put(handler.getRouteName(), handler);
    }

    /**
     * 分发消息
     * @param clientId 客户端
     * @param msg 消息
     */
    public final static void dispatch(WebSocketClient clientId, String msg) {
        if (handlers.isEmpty()) {
            return;
        }
        RemoteMessage message = (RemoteMessage) GsonUtils.fromJson4(msg, new TypeToken<RemoteMessage>(){}.getType());
        if (message == null || TextUtils.isEmpty(message.route) || message.params == null) {
            return;
        }

        String route = message.route;
        if (TextUtils.isEmpty(route)) {
            return;
        }
        // eg.hybrid:dododo
        String[] routes = route.split(":");
        // For example, "hybrid:share" gives ["hybrid","share"]. "hybrid" or "hybrid:" gives one
        // element, because split drops trailing empty strings, and is dropped. In "a:b:c",
        // segments after the second are ignored.
        if (routes == null || routes.length < ROUTE_LEVEL) {
            return;
        }
        for (int i = 0; i < ROUTE_LEVEL; ++i) {
            // This rejects segments that are only whitespace, such as " :share".
            if (TextUtils.isEmpty(routes[i]) || routes[i].trim().length() == 0) {
                return;
            }
        }

        String routeName = routes[0];
        if (!handlers.containsKey(routeName)) {
            return;
        }
        String action = routes[1];
        // The params object is handed to the handler unchanged, along with the client it should
        // reply on.
        handlers.get(routeName).handle(clientId, action, message.params);
    }

}
