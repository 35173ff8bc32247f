/*
 * Sends a named analytics event with no page context and no parameters.
 */
package com.valsaro.minebex.tuan.tuanlimit;

import com.valsaro.minebex.analyse.EventTracker;

import java.util.HashMap;

public final class TuanLimitTrackUtils {

    public static void sendTrack(String eventName) {
        EventTracker.getInstance().trackEvent(null, eventName, new HashMap<String, String>());
    }
}
