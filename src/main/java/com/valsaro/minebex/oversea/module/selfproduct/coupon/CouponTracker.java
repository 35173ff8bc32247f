/*
 * Sends the named event through the shared EventTracker, with a null first argument and an empty
 * parameter map.
 */
package com.valsaro.minebex.oversea.module.selfproduct.coupon;

import com.valsaro.minebex.analyse.EventTracker;

import java.util.HashMap;

public final class CouponTracker {
    public static void trackEvent(String event_name) {
        HashMap params = new HashMap<>();
        EventTracker.getInstance().trackEvent(null, event_name, params);
    }
}
