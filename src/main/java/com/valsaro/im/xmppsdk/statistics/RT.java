/*
 * Mutable record of one IQ round trip, which XmppTrack keys by stanza id. The times are raw
 * nanoTime values, and only getCostMillis converts them to milliseconds.
 */
package com.valsaro.im.xmppsdk.statistics;

/**
 * 一次 IQ 请求的往返时间：接口方法、stanza id、发送和收到回应的时间（System.nanoTime）。
 */
public class RT {

    private String method;
    private String rtId;
    private long startTime;
    private long endTime;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRtId() {
        return rtId;
    }

    public void setRtId(String rtId) {
        this.rtId = rtId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 往返毫秒数；还没有收到回应时为 -1
     */
    public long getCostMillis() {
        // This is also -1 when no start time was recorded. Nanoseconds are divided down with
        // truncation: start 5,000,000 and end 12,900,000 give 7.
        return endTime > 0 && startTime > 0 ? (endTime - startTime) / 1000000L : -1;
    }
}
