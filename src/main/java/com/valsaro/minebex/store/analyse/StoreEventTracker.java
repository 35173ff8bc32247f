/*
 * Sends store home "event_click" analytics events. Each method builds a fresh map with its event
 * name, the fixed router "bb/store/home" and the seller uid, adds a tab name or filter value where
 * given, and passes the map to the shared analyser. Only trackStoreClick takes the event name from
 * the caller.
 */
package com.valsaro.minebex.store.analyse;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;

public final class StoreEventTracker {

    /**
     * event_click 店铺 页面内 Tab 点击
     */
    public static void trackTabClick(String sellerUid, String tabName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("e_name", "今日热销tab_点击");
        params.put("router", "bb/store/home");
        params.put("seller_uid", sellerUid);
        params.put("tab_name", tabName);
        AnalyseManager.getAnalyser().trackEvent("event_click", params);
    }

    /**
     * event_click 店铺首页点击，e_name 由调用方传入
     */
    public static void trackStoreClick(String sellerUid, String eventName) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("e_name", eventName);
        params.put("router", "bb/store/home");
        params.put("seller_uid", sellerUid);
        AnalyseManager.getAnalyser().trackEvent("event_click", params);
    }

    /**
     * event_click 筛选 - 属性值
     */
    public static void trackFilterValue(String sellerUid, String filterValue) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("e_name", "筛选_属性值");
        params.put("router", "bb/store/home");
        params.put("seller_uid", sellerUid);
        params.put("filter_value", filterValue);
        AnalyseManager.getAnalyser().trackEvent("event_click", params);
    }

}
