/*
 * The tracking API that AnalyseManager implements and getAnalyser() returns. It covers activity
 * hooks, page start and end, clicks, free-form events and the user id. getCommonParams and getLogs
 * return a string when passed true, and act instead when passed false.
 */
package com.minebex.common.analyse;

import android.app.Activity;

import java.util.Map;

public interface Analyser {
    String getCommonParams(boolean returnResult);

    String getLogs(boolean returnResult);

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    void pageEnd(String page);

    void pageStart(String page);

    void pageStartWithData(String page, Map<String, Object> data);

    void trackEvent(String eventType, Map<String, Object> data);

    void trackEventWithLocation(String eventType, Map<String, Object> data, String location);

    void clickEventWithData(String eventName, Map<String, Object> data);

    void clickEvent(String eventName);

    void setUserId(String userId);
}
