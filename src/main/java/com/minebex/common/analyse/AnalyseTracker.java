/*
 * Declares the tracking calls the app makes: page start and end, named events and clicks with
 * optional key-value maps, activity resume and pause hooks, and lookups for session and device
 * identifiers.
 */
package com.minebex.common.analyse;

import android.app.Activity;

import java.util.Map;

public interface AnalyseTracker {

    void onPageStart(String pageName);

    void onPageStart(String pageName, Map<String, Object> map);

    void onPageEnd(String pageName);

    void onEvent(String eventName, Map<String, Object> keyValue);

    void onClick(String eventId, Map<String, Object> map);

    void onClick(String eventId);

    void onLogEvent(String eventId);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    String getSessionId(boolean inner);

    String getDeviceId(boolean inner);
}
