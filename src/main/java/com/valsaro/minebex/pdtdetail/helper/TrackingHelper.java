/*
 * Sends analytics events with the current page's parameters attached; static timing fields and a
 * per-instance set of event names are held alongside.
 */
package com.valsaro.minebex.pdtdetail.helper;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TrackingHelper {
    static long reportInterval;

    public Set<String> sentEvents;
    public static long lastReportTime;

    public TrackingHelper() {
        sentEvents = new HashSet<>();
    }

    public static void trackEvent(String eventName) {
        // With no page info, the event is sent with a null parameter map.
        Map map = PageInfoManager.getInstance().pageInfo != null ? PageInfoManager.getInstance().pageInfo.collectParams() : null;
        AnalyseManager.getInstance().trackEventWithLocation(eventName, map, null);
    }

}
