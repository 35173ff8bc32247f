/*
 * Plain data holder for one tracked event: its type, the kv parameters as serialized text, the
 * time tm, the database id, the sequence number seq and a location. The no-argument constructor
 * leaves id and seq at 0, and neither field has a setter, so only the five-argument constructor
 * sets them.
 */
package com.minebex.common.analyse.bean;

/**
 * 一条统计事件：类型、序列化后的参数 kv、时间 tm、库中的 id 与序号 seq，以及上报位置 location
 */
public class Event {

    private long id;
    private String eventType;
    private String kv;
    private long tm;
    private long seq;
    /**
     * Set only through setLocation; neither constructor sets it, so it stays null until then.
     */
    private String location;

    public Event() {
    }

    public Event(long id, String eventType, String kv, long tm, long seq) {
        this.id = id;
        this.eventType = eventType;
        this.kv = kv;
        this.tm = tm;
        this.seq = seq;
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

    public String getKv() {
        return kv;
    }

    public void setKv(String kv) {
        this.kv = kv;
    }

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public long getSeq() {
        return seq;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
