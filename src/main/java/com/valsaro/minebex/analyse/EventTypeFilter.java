/*
 * Adjusts analytics events as they pass through: performance-type events (any type starting with
 * "perf_", plus "hybridInCache", "h5_performance" and "session_invalid_3") get the location
 * "big_data_2". An "h5_error" event is renamed to "h5_monitor" and its key-value payload is logged
 * as an error to the "WebInfo" logger. An "h5_monitor" event is only logged at info level. Every
 * path returns false, including events whose type is null or empty.
 */
package com.valsaro.minebex.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.plugin.EventFilter;
import com.minebex.log.Logger;

public final class EventTypeFilter implements EventFilter {
    @Override
    public final boolean filter(Event event) {
        String type = event.getEventType();
        if (TextUtils.isEmpty(type)) return false;
        // 性能类事件放入 big_data_2
        if (type.startsWith("perf_") || TextUtils.equals(type, "hybridInCache") || TextUtils.equals(type, "h5_performance") || TextUtils.equals(type, "session_invalid_3")) {
            event.setLocation("big_data_2");
        }
        //h5的错误日志
        if(TextUtils.equals(type, "h5_error")){
            // The event is renamed after the performance check, so an "h5_error" event is not
            // routed to "big_data_2".
            event.setEventType("h5_monitor");
            Logger.getLogger("WebInfo").error(event.getKv());
        }else if(TextUtils.equals(type, "h5_monitor")){
            Logger.getLogger("WebInfo").info(event.getKv());
        }
        return false;
    }
}
