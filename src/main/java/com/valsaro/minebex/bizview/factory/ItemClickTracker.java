/*
 * Builds the parameter map for an item click and sends it as one tracking event with a fixed event
 * name.
 */
package com.valsaro.minebex.bizview.factory;

import android.text.TextUtils;

import com.valsaro.minebex.analyse.EventTracker;

import java.util.HashMap;

public final class ItemClickTracker {

    public static void trackItemClick(HashMap<String, Object> params, String region, String title,
                                      String target, int itemId, String itemTrackData) {
        HashMap<String, Object> map = new HashMap<>();
        // The caller's map is copied, so the keys added here never change params.
        map.putAll(params);
        if (!TextUtils.isEmpty(region)) {
            map.put("region", region);
        }
        map.put("title", title);
        map.put("target", target);
        // -1 means no item id, so the "item_id" key is left out. Empty region or track data is
        // left out in the same way, but title and target are always put, even when null.
        if (itemId != -1) {
            map.put("item_id", itemId);
        }
        if (!TextUtils.isEmpty(itemTrackData)) {
            map.put("item_track_data", itemTrackData);
        }
        sendTrack(map);
    }

    public static void sendTrack(HashMap<String, Object> map) {
        EventTracker.getInstance().trackEvent(null,
                "\u5168\u90e8\u5546\u54c1_\u70b9\u51fb", map);
    }
}
