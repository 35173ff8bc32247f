/*
 * Mutable data object for one event. The id is fixed once constructed, while type, tracking data
 * and timestamp have setters.
 */
package com.valsaro.minebex.rtlog.bean;

/**
 * 一条待上报的实时日志事件；id 为本地数据库中的行号
 */
public class Event {
    private long id;
    private String eventType;
    private String adTrack;
    /**
     * Kept as a string rather than a number, so its format is whatever the caller supplies.
     */
    private String ts;

    /**
     * Leaves id at 0 and every string field null until the setters run.
     */
    public Event() {
    }

    public Event(long id, String eventType, String adTrack, String ts) {
        this.id = id;
        this.eventType = eventType;
        this.adTrack = adTrack;
        this.ts = ts;
    }

    public long getId() {
        return id;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getAdTrack() {
        return adTrack;
    }

    public void setAdTrack(String adTrack) {
        this.adTrack = adTrack;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
