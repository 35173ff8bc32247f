/*
 * Thin static wrappers that forward analytics events, error reports and pause/resume signals to
 * the Umeng MobclickAgent. Event and error calls use the application context from AppHelper, while
 * onPause and onResume pass on whatever context the caller supplies.
 */
package com.valsaro.minebex.utils;

import android.content.Context;

import com.valsaro.minebex.AppHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsUtils {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(AppHelper.getApplication(), eventId);
    }

    public static void onEventWithValue(String eventId, int duration) {
        // The int is sent as the event's numeric value along with an empty attribute map, so no
        // key-value attributes are attached.
        MobclickAgent.onEventValue(AppHelper.getApplication(), eventId, new java.util.HashMap<String, String>(), duration);
    }

    public static void onEventWithLabel(String eventId, String label) {
        MobclickAgent.onEvent(AppHelper.getApplication(), eventId, label);
    }

    public static void onEventWithMap(String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(AppHelper.getApplication(), eventId, map);
    }

    public static void reportError(String error) {
        MobclickAgent.reportError(AppHelper.getApplication(), error);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }
}
