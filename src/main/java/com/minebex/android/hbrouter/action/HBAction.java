/*
 * Contract for a route action: it receives the URL's parameters and a callback and returns a
 * result.
 */
package com.minebex.android.hbrouter.action;

import java.util.Map;

/**
 * 路由 Action
 */
public interface HBAction {

    Object handleParams(Map<String, String> params, HBCallback callback);
}
