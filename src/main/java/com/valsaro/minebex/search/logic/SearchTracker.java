/*
 * Sends search analytics. track routes event_click to the click tracker and every other event name
 * to the general analyser. The helpers fill an args map and then call track with event_click.
 */
package com.valsaro.minebex.search.logic;

import android.text.TextUtils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.utils.GsonUtils;

import java.util.List;
import java.util.Map;

/**
 * 专门用作 track 的类
 */
public final class SearchTracker {

    /**
     * event_click 走点击埋点，其余事件带上 e_name 后上报
     */
    public static void track(String name, String eName, Map<String, Object> args) {
        if (TextUtils.equals("event_click", name)) {
            EventTracker.getInstance().trackClick(null, eName, args);
        } else {
            if (!TextUtils.isEmpty(eName)) {
                // args is changed in place here and by the helpers, so it must be mutable, and
                // callers will see the added keys.
                args.put("e_name", eName);
            }
            AnalyseManager.getAnalyser().trackEvent(name, args);
        }
    }

    /**
     * 宝宝资料模块的埋点
     */
    public static void trackTitleClick(Map<String, Object> args, String title) {
        // Overwrites any existing title key before the click is sent.
        args.put("title", title);
        SearchTracker.track("event_click", "宝宝资料", args);
    }

    /**
     * 展示样式的埋点
     */
    public static void trackDisplayStyleClick(Map<String, Object> args, int type) {
        args.put("type", type);
        SearchTracker.track("event_click", "展示样式按钮", args);
    }

    /**
     * Tab的埋点
     */
    public static void trackTabClick(Map<String, Object> args, List<Integer> wids, List<Integer> cids) {
        // Ids are added only for a non-empty list whose first element is not 0, so [0, 5] is left
        // out while [3, 5] is sent as JSON.
        if (wids != null && !wids.isEmpty() && wids.get(0) != 0) {
            args.put("wids", GsonUtils.toJson3(wids));
        }
        if (cids != null && !cids.isEmpty() && cids.get(0) != 0) {
            args.put("cids", GsonUtils.toJson3(cids));
        }
        SearchTracker.track("event_click", "搜索结果页_tab_点击", args);
    }

    /**
     * 项的埋点
     */
    public static void trackItemClick(Map<String, Object> args,
                                      String region, int uid, int itemId, String itemTrackData, int position) {
        args.put("region", region);
        args.put("uid", uid);
        args.put("item_id", itemId);
        args.put("item_track_data", itemTrackData);
        args.put("position", position);
        SearchTracker.track("event_click", "搜索结果页_商品list_点击", args);
    }

}
