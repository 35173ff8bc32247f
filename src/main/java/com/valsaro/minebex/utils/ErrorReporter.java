package com.valsaro.minebex.utils;

import android.content.Context;

import com.valsaro.minebex.AppHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * Sends events, page records and caught errors to MobclickAgent with the application context.
 * A two-argument call sends the second string as the event's label.
 */
public class ErrorReporter {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(AppHelper.getApplication(), eventId);
    }

    public static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(AppHelper.getApplication(), eventId, label);
    }

    public static void report(Throwable error) {
        MobclickAgent.reportError(AppHelper.getApplication(), error);
    }

    public static void report(String eventId, String label) {
        MobclickAgent.onEvent(AppHelper.getApplication(), eventId, label);
    }

    /**
     * Sends eventId without a label, through the given context.
     */
    public static void report(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void recordPage(String eventId, String pageName) {
        MobclickAgent.onEvent(AppHelper.getApplication(), eventId, pageName);
    }
}
