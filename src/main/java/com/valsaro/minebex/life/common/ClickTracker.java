/*
 * Reports a click by name through AnalyseManager's clickEventWithData, with the city
 * CityLocationHelper currently holds and the caller's router; each call builds its own map.
 */
package com.valsaro.minebex.life.common;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 生活页面的点击打点：事件带当前城市和页面路由。
 */
public class ClickTracker {

    private ClickTracker() {
    }

    public static void trackClick(String eventName, String router) {
        Map<String, Object> map = new HashMap<>();
        map.put("city", CityLocationHelper.getInstance().getCity());
        map.put("router", router);
        AnalyseManager.getInstance().clickEventWithData(eventName, map);
    }
}
