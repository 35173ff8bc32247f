/*
 * Sends "event_click" analytics events, either from fixed track id, seller and filter fields or
 * from a JSON object that is converted to a map and given the current page's parameters through
 * PageInfoUtils.
 */
package com.valsaro.minebex.store.utils;

import com.minebex.common.analyse.AnalyseManager;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.util.HotPlugMapper;

import java.util.HashMap;
import java.util.Map;

public final class StoreClickTracker {
    public static void trackItemClick(String trackId, String sellerUid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("track_id", trackId);
        params.put("seller_uid", sellerUid);
        AnalyseManager.getAnalyser().trackEvent("event_click", params);
    }

    public static void trackFilterClick(String sellerUid, String filterValue) {
        final String TRACK_ID_FILTER = "1.13.1.0.module_filter.item_button";
        HashMap<String, Object> params = new HashMap<>();
        params.put("track_id", TRACK_ID_FILTER);
        params.put("seller_uid", sellerUid);
        params.put("filter_value", filterValue);
        AnalyseManager.getAnalyser().trackEvent("event_click", params);
    }

    public static void trackJsonEvent(JsonObject event) {
        final Map<String, Object> params = HotPlugMapper.toMap(event);
        // Page info is merged after the conversion, so when a key clashes the page's value
        // replaces the one from the JSON.
        PageInfoUtils.appendPageInfo(params);
        AnalyseManager.getAnalyser().trackEvent("event_click", params);
    }
}
