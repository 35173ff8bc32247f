/*
 * Sends life channel click events; clickEvent uses the shared AnalyseManager instance, while
 * trackClick takes the manager as a parameter so another instance can be passed in.
 */
package com.valsaro.minebex.life;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 生活频道的点击打点：事件类型 event_click，带上事件名（e_name）和所在页面的路由（router）。
 */
public final class LifeAnalytics {

    private LifeAnalytics() {
    }

    public static void clickEvent(String eName, String router) {
        trackClick(AnalyseManager.getInstance(), router, eName);
    }

    public static void trackClick(AnalyseManager analyseManager, String router, String eName) {
        Map<String, Object> map = new HashMap<>();
        map.put("e_name", eName);
        map.put("router", router);
        analyseManager.trackEvent("event_click", map);
    }
}
