/*
 * Holds one connection's timing data: public nanoTime stamps set by the tracker and a concurrent
 * map of per-IQ round trips. formatReportStr flattens all of it into a single report line.
 */
package com.valsaro.im.xmppsdk.statistics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一条 XMPP 连接的跟踪数据：连接、认证、关闭的时间（System.nanoTime）、关闭原因，以及各个 IQ 的往返时间。
 */
public class XmppTrack {

    public long connStartTime;
    public long connectedTime;
    public long authEndTime;
    public long connClosedTime;
    /**
     * 0 主动关闭，1 连接失败或出错
     */
    public int closeReason = -1;
    public String closeException;
    public String xmppId;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why putRt and getRt check for null
     * before touching the map.
     */
    private final Map<String, RT> rtMap = new ConcurrentHashMap<String, RT>();

    public void putRt(String stanzaId, RT rt) {
        if (stanzaId != null && rt != null) {
            rtMap.put(stanzaId, rt);
        }
    }

    /**
     * 没有记录时返回 null
     */
    public RT getRt(String stanzaId) {
        return stanzaId == null ? null : rtMap.get(stanzaId);
    }

    public void clearRtMap() {
        rtMap.clear();
    }

    /**
     * 一行报告：连接耗时、认证耗时（毫秒）、关闭原因和异常，以及每个 IQ 的 方法:耗时
     */
    public String formatReportStr() {
        StringBuilder sb = new StringBuilder();
        sb.append("xmppId=").append(xmppId)
                .append("; connect=").append(millisBetween(connStartTime, connectedTime))
                .append("; auth=").append(millisBetween(connectedTime, authEndTime))
                .append("; closeReason=").append(closeReason);
        if (closeException != null) {
            sb.append("; closeException=").append(closeException);
        }
        sb.append("; rt=[");
        boolean first = true;
        // Map iteration order is unspecified, so the rt entries can appear in any order in the
        // report.
        for (RT rt : rtMap.values()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            sb.append(rt.getMethod()).append(':').append(rt.getCostMillis());
        }
        sb.append(']');
        return sb.toString();
    }

    private static long millisBetween(long start, long end) {
        // Returns -1 when the start is unset or the end comes before the start. For example, start
        // 1,000,000,000 and end 1,250,000,000 give 250.
        return start > 0 && end >= start ? (end - start) / 1000000L : -1;
    }
}
