/*
 * Reports a city-selection analytics event through the shared EventTracker, building a fresh
 * one-entry parameter map on each call; the class holds no state and cannot be instantiated.
 */
package com.valsaro.minebex.life.module.city;

import com.valsaro.minebex.analyse.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 城市选择的统计：事件带上所选城市的名字（city_name）。
 */
final class CityStatsTracker {

    private CityStatsTracker() {
    }

    static void track(String eventName, String cityName) {
        Map<String, String> params = new HashMap<>();
        // A null cityName is still stored under the key.
        params.put("city_name", cityName);
        EventTracker.getInstance().trackEvent(null, eventName, params);
    }
}
