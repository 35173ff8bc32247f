/*
 * Sends click analytics events whose data map holds the current city and a page route. trackClick
 * builds the map and hands it to AnalyseManager under the given event name. trackMapAppSelected
 * uses the map page's fixed route and the chosen app's label as the event name.
 */
package com.valsaro.minebex.life.module.map;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 地图页打点：点击事件带当前城市和页面路由。
 */
public class MapStatTracker {

    private static final String MAP_ROUTER = "bb/life/map";

    private MapStatTracker() {
    }

    public static void trackClick(String eventName, String router) {
        Map<String, Object> map = new HashMap<>();
        // The city is read from the location helper on every call, so each event carries the city
        // current at click time.
        map.put("city", CityLocationHelper.getInstance().getCity());
        map.put("router", router);
        AnalyseManager.getInstance().clickEventWithData(eventName, map);
    }

    /**
     * The chosen navigation app's label is the event name.
     */
    public static void trackMapAppSelected(String appName) {
        trackClick(appName, MAP_ROUTER);
    }
}
