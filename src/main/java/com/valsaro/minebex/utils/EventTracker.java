/*
 * Sends analytics events through AnalyseManager in one parameter map. The map merges the current
 * page's parameters with key/value pairs passed by the caller.
 */
package com.valsaro.minebex.utils;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.analyse.PageInfo;
import com.valsaro.minebex.analyse.PageInfoManager;

import java.util.HashMap;

/**
 * 调用事件监测接口
 */
public final class EventTracker {
    /**
     * @param params      相关属性
     */
    public static void trackFloatStart(Object... params) {
        track("float_start", params);
    }

    /**
     * 调用事件监测接口
     * @param eventId     事件ID
     * @param params      相关属性
     */
    public static void track(String eventId, Object... params) {
        HashMap<String, Object> parameter = new HashMap<>();
        PageInfo pi = PageInfoManager.getInstance().currentPageInfo;
        if (pi != null) {
            parameter.putAll(pi.collectParams());
        }

        // params is read as alternating key and value. Keys go through toString and overwrite page
        // parameters of the same name. With an odd count the last element is dropped, e.g. ("a",
        // 1, "b") adds only a=1.
        for(int i = 0; i < params.length - 1; i+= 2) {
            parameter.put(params[i].toString(), params[i + 1]);
        }
        AnalyseManager.getAnalyser().trackEvent(eventId, parameter);
    }
}
