/*
 * Builds a fresh analytics map holding the current city from CityLocationHelper and a router, then
 * sends it through AnalyseManager. trackClick sends it as a click event with the caller's router,
 * and trackDialogShown sends it under a fixed event name with the home router.
 */
package com.valsaro.minebex.life.module.home;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.utils.location.CityLocationHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 生活首页打点：点击事件带当前城市和页面路由。
 */
public class HomeTracking {

    /**
     * Used only by trackDialogShown; trackClick takes its router from the caller.
     */
    private static final String HOME_ROUTER = "bb/life/home";

    private HomeTracking() {
    }

    public static void trackClick(String eventName, String router) {
        Map<String, Object> map = new HashMap<>();
        map.put("city", CityLocationHelper.getInstance().getCity());
        map.put("router", router);
        AnalyseManager.getInstance().clickEventWithData(eventName, map);
    }

    /**
     * The city-switch dialog was shown.
     */
    public static void trackDialogShown() {
        Map<String, Object> map = new HashMap<>();
        map.put("city", CityLocationHelper.getInstance().getCity());
        map.put("router", HOME_ROUTER);
        AnalyseManager.getInstance().trackEvent("浮层_曝光", map);
    }
}
