/*
 * Accepts only events of type "crash" or "sys_stop" and returns false for any other type; a null
 * type throws NullPointerException from the string switch.
 */
package com.minebex.common.analyse;

import com.minebex.common.analyse.plugin.EventFilter;
import com.minebex.common.analyse.bean.Event;

public class UrgentEventFilter implements EventFilter {
    @Override
    public boolean filter(Event event) {
        switch (event.getEventType()) {
            case "crash":
            case "sys_stop":
                return true;
            default:
                return false;
        }
    }
}
