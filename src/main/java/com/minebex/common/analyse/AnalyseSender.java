/*
 * Single shared entry point for tracking: every public method hands the event to AnalyseManager
 * after copying the caller's map. send and its three aliases go through trackEvent, while
 * sendClickEvent and sendClick go through clickEventWithData.
 */
package com.minebex.common.analyse;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送统计事件：事件交给 {@link AnalyseManager} 记录并上报
 */
public final class AnalyseSender {

    private static final AnalyseSender sInstance = new AnalyseSender();

    public static AnalyseSender getInstance() {
        return sInstance;
    }

    /**
     * Never returns null, because a null map becomes an empty one; later changes to the caller's
     * map do not reach the recorded event.
     */
    private static Map<String, Object> copy(Map<String, ?> data) {
        Map<String, Object> map = new HashMap<>();
        if (data != null) {
            map.putAll(data);
        }
        return map;
    }

    /**
     * @param eventType 事件类型
     * @param data      事件参数，可为 null
     */
    public void send(String eventType, Map<String, ?> data) {
        AnalyseManager.getInstance().trackEvent(eventType, copy(data));
    }

    public void sendEvent(String eventType, Map<String, ?> data) {
        send(eventType, data);
    }

    public void trackEvent(String eventType, Map<String, ?> data) {
        send(eventType, data);
    }

    public void track(String eventType, Map<String, ?> data) {
        send(eventType, data);
    }

    /**
     * 点击事件（event_click），eventName 为 e_name
     */
    public void sendClickEvent(String eventName, Map<String, ?> data) {
        AnalyseManager.getInstance().clickEventWithData(eventName, copy(data));
    }

    public void sendClick(String eventName, Map<String, ?> data) {
        sendClickEvent(eventName, data);
    }
}
