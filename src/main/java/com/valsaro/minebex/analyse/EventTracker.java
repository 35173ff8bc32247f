/*
 * A lazily created singleton that sends statistics calls down one of two paths. Calls with a page,
 * a name and a map go through trackClick to the package's AnalyseManager.onClick. Calls with only
 * an event type and a map go to the common Analyser, either plain or with a location string. Every
 * tracking method first copies the caller's map into a new HashMap, so the managers never receive
 * the caller's own map object. The many same-shaped methods are aliases that end in one of these
 * two paths. Page names are resolved by the package's AnalyseManager.
 */
package com.valsaro.minebex.analyse;

import com.minebex.common.analyse.Analyser;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件入口：
 * 带页面的点击事件 (page, 事件名, 参数) 交给 {@link AnalyseManager#onClick}，补上页面参数；
 * 其它事件 (事件类型, 数据) 直接交给 {@link com.minebex.common.analyse.AnalyseManager} 记录上报。
 */
public class EventTracker {

    private static EventTracker sInstance;

    /**
     * synchronized makes the null check and the creation one atomic step, so concurrent first
     * calls still produce a single instance.
     */
    public static synchronized EventTracker getInstance() {
        if (sInstance == null) {
            sInstance = new EventTracker();
        }
        return sInstance;
    }

    public static EventTracker obtain() {
        return getInstance();
    }

    /**
     * Makes a shallow copy in which values are shared and not cloned. copy(null) gives an empty
     * map, so a null argument never reaches the managers. Later adding or removing keys in the
     * caller's map does not change the copy.
     */
    private static Map<String, Object> copy(Map<String, ?> params) {
        Map<String, Object> map = new HashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    /**
     * Resolved on each call instead of being stored, so this class keeps no reference to the
     * common manager.
     */
    private static Analyser analyser() {
        return com.minebex.common.analyse.AnalyseManager.getInstance();
    }

    // ======================== 页面点击事件 ========================

    /**
     * @param page   事件所在的页面（Activity、Fragment、Context），为 null 时取当前页面
     * @param name   点击事件名
     * @param params 事件参数，可为 null
     */
    public void trackClick(Object page, String name, Map<String, ?> params) {
        // trackClick is the single method that every three-argument alias below calls.
        AnalyseManager.getInstance().onClick(page, name, copy(params));
    }

    /**
     * The path is picked by argument count. For example, track(page, "x", m) reaches trackClick
     * and the package AnalyseManager, while track("x", m) reaches the common Analyser. Dropping or
     * adding the page argument therefore changes which manager records the event.
     */
    public void trackEvent(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void track(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void recordEvent(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void onEvent(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void logEvent(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void recordClick(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void sendClick(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void trackEventWithTarget(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void trackClickEvent(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void onClick(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    public void logClick(Object page, String name, Map<String, ?> params) {
        trackClick(page, name, params);
    }

    // ======================== 普通事件 ========================

    /**
     * @param eventType 事件类型，如 event_click、float_start、target_show
     * @param data      事件数据，可为 null
     */
    public void trackEvent(String eventType, Map<String, ?> data) {
        // Sent with no page, unlike trackClick, which goes through the package-level
        // AnalyseManager.
        analyser().trackEvent(eventType, copy(data));
    }

    /**
     * location is forwarded as given, after the same map copy.
     */
    public void trackEventWithLocation(String eventType, Map<String, ?> data, String location) {
        analyser().trackEventWithLocation(eventType, copy(data), location);
    }

    public void track(String eventType, Map<String, ?> data) {
        trackEvent(eventType, data);
    }

    public void onEvent(String eventType, Map<String, ?> data) {
        trackEvent(eventType, data);
    }

    public void logEvent(String eventType, Map<String, ?> data) {
        trackEvent(eventType, data);
    }

    public void report(String eventType, Map<String, ?> data) {
        trackEvent(eventType, data);
    }

    // ======================== 页面信息 ========================

    public String getPageName(Object page) {
        // Uses the same package-level AnalyseManager that trackClick uses, so names match the
        // click path.
        return AnalyseManager.getInstance().getPageName(page);
    }

    public String getCurrentPage(Object page) {
        return getPageName(page);
    }
}
