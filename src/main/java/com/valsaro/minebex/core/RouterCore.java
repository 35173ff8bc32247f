package com.valsaro.minebex.core;

/**
 * 同 {@link ActionRouter}
 */
public class RouterCore extends ActionRouter {

    public static Object getRouteClass(String uri) {
        return route(uri);
    }

    public static void openWithCallback(String uri, ActionCallback callback) {
        route(uri, callback);
    }
}
