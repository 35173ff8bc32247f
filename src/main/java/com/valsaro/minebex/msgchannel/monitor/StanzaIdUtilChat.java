/*
 * The holder class creates INSTANCE when it is first accessed, so all callers share one map.
 */
package com.valsaro.minebex.msgchannel.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按 stanzaId 记录每个 stanza 的发送开始与接收结束时间（System.nanoTime）
 */
public final class StanzaIdUtilChat {

    /**
     * ConcurrentHashMap allows access from several threads, but it rejects null stanza ids and
     * null entries.
     */
    public final Map<String, StanzaTime> stanzaMap = new ConcurrentHashMap<>();

    public static final class SingletonHolder {
        public static final StanzaIdUtilChat INSTANCE = new StanzaIdUtilChat();
    }

    public static final class StanzaTime {
        public long startTime;
        public long endTime;
    }
}
