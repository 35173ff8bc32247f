package com.valsaro.minebex.utils;

import java.util.Map;

/**
 * {@link AnalyticsUtils} under the name and call forms these callers use: an event id with a
 * label or a map of values.
 */
public class StatsUtils extends AnalyticsUtils {

    public static void onEvent(String eventId, String label) {
        onEventWithLabel(eventId, label);
    }

    public static void onEvent(String eventId, Map<String, String> map) {
        onEventWithMap(eventId, map);
    }

    public static void recordEvent(String eventId, String label) {
        onEventWithLabel(eventId, label);
    }

    public static void recordStat(String eventId, String label) {
        onEventWithLabel(eventId, label);
    }

    public static void trackEvent(String eventId, String label) {
        onEventWithLabel(eventId, label);
    }

    public static void trackEvent(String eventId, Map<String, String> map) {
        onEventWithMap(eventId, map);
    }

    public static void track(String eventId, String label) {
        onEventWithLabel(eventId, label);
    }

    public static void logEvent(String eventId, String label) {
        onEventWithLabel(eventId, label);
    }

    public static void count(String eventId, String label) {
        onEventWithLabel(eventId, label);
    }
}
