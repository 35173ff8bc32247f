/*
 * Sends click analytics events for the sale detail page. Each method builds a new map holding an
 * event name, the fixed router value and ids from its arguments, then passes the map to
 * AnalyseManager as an event_click event. The static eventId is shared state: it must be assigned
 * before trackHotAreaClick runs, and ExposureTracker reads it too.
 */
package com.valsaro.minebex.martshow.newbrand.tracking;

import com.minebex.common.analyse.AnalyseManager;

import java.util.HashMap;

/**
 * EventTracker , 点击监控
 *
 */
public class EventTracker {
    /**
     * Assigned from outside this class and stays 0 until then. trackHotAreaClick and
     * ExposureTracker.trackHotAreaExposure send it as event_id.
     */
    public static int eventId;

    /**
     * newTag true 新品点击  false 主打商品点击
     */
    public static final void trackDetailItemClick(boolean newTag, int currentItem, Object item_id, int position) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (newTag) {
            hashMap.put("e_name", "专场详情_今日必抢_新品点击");
        } else {
            hashMap.put("e_name", "专场详情_今日必抢_主打商品点击");
        }
        hashMap.put("router", "bb/martshow/martshow_detail");
        // The currentItem argument fills event_id; this method takes no separate event id
        // argument.
        hashMap.put("event_id", currentItem);
        hashMap.put("item_id", item_id);
        hashMap.put("position", position);
        AnalyseManager.getInstance().trackEvent("event_click", hashMap);
    }

    /**
     * 【品牌特卖专场】排序筛选点击
     */
    public static final void trackSortFilterClick(int eventId, String screenTitle) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("e_name", "品牌特卖专场_排序筛选_点击");
        hashMap.put("router", "bb/martshow/martshow_detail");
        hashMap.put("event_id", eventId);
        hashMap.put("type", screenTitle);
        AnalyseManager.getInstance().trackEvent("event_click", hashMap);
    }

    /**
     * 【品牌特卖专场】收藏点击
     */
    public static final void trackCollectClick(int brandId, int eventId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("e_name", "品牌特卖专场_收藏点击");
        hashMap.put("router", "bb/martshow/martshow_detail");
        hashMap.put("event_id", eventId);
        // brandId is reported under the type key here, while trackRedPacketClick reports it under
        // the id key.
        hashMap.put("type", brandId);
        AnalyseManager.getInstance().trackEvent("event_click", hashMap);
    }

    /**
     * 【品牌特卖专场】品牌红包点击
     */
    public static final void trackRedPacketClick(int brandId, int eventId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("e_name", "品牌特卖专场_品牌红包_点击");
        hashMap.put("router", "bb/martshow/martshow_detail");
        hashMap.put("event_id", eventId);
        hashMap.put("id", brandId);
        hashMap.put("page", "品牌特卖专场");
        AnalyseManager.getInstance().trackEvent("event_click", hashMap);
    }

    /**
     * 特卖专场自定义设计热区点击
     */
    public static final void trackHotAreaClick(int eventId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("e_name", "特卖专场自定义设计热区点击");
        hashMap.put("router", "bb/martshow/martshow_detail");
        // The parameter named eventId shadows the static field, so the field has to be qualified
        // by class name. The parameter itself is sent as item_id.
        hashMap.put("event_id", EventTracker.eventId);
        hashMap.put("item_id", eventId);
        AnalyseManager.getInstance().trackEvent("event_click", hashMap);
    }


}
