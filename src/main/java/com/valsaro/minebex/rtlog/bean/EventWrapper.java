/*
 * Copies an Event's type, tracking data and timestamp into snake_case public fields, leaving out
 * the local id.
 */
package com.valsaro.minebex.rtlog.bean;

/**
 * 上报内容中的一条事件
 */
public class EventWrapper {
    public String event_type;
    public String ad_track;
    public String ts;

    public EventWrapper(Event event) {
        this.event_type = event.getEventType();
        this.ad_track = event.getAdTrack();
        this.ts = event.getTs();
    }
}
