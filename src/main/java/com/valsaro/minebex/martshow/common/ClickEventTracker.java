/*
 * Sends "event_click" analytics events: trackClick builds a map of e_name and router for
 * AnalyseManager's analyser, while trackClickMap passes a caller-built map to EventTracker with a
 * null first argument.
 */
package com.valsaro.minebex.martshow.common;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.EventTracker;

import java.util.HashMap;

public final class ClickEventTracker {

    public static void trackClick(String name, String router) {
        final HashMap<String, Object> extraMap = new HashMap<>();
        extraMap.put("e_name", name);
        extraMap.put("router", router);
        AnalyseManager.getAnalyser().trackEvent("event_click", extraMap);
    }

    public static void trackClickMap(HashMap<String, Object> extraMap) {
        EventTracker.getInstance().recordEvent((String) null, "event_click", extraMap);
    }
}
