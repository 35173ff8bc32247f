/*
 * Reports map-page clicks to the shared analytics manager under the event_click name. Each method
 * builds a fresh parameter map: trackClick uses the caller's element name and route, and
 * trackNavigation fixes the element name and the map home route and puts the chosen app's name in
 * title.
 */
package com.valsaro.minebex.map;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图页的点击埋点
 */
final class MapTracker {

    private MapTracker() {
    }

    /**
     * 点击事件，带页面路由
     */
    static void trackClick(String eName, String router) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", eName);
        params.put("router", router);
        AnalyseManager.getInstance().trackEvent("event_click", params);
    }

    /**
     * 选择了用来导航的地图应用
     */
    static void trackNavigation(String appName) {
        Map<String, Object> params = new HashMap<>();
        params.put("e_name", "地图_导航");
        params.put("title", appName);
        params.put("router", "bb/map/home");
        AnalyseManager.getInstance().trackEvent("event_click", params);
    }
}
