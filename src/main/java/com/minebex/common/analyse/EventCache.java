/*
 * Shared, synchronized set of the e_name values of recorded events; it keeps insertion order and
 * stores a repeated name once.
 */
package com.minebex.common.analyse;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 调试包中记下已记录事件的名字（e_name），供调试上报
 */
public final class EventCache {

    private static final EventCache sInstance = new EventCache();

    public final Set<String> eventIds = new LinkedHashSet<>();

    public static EventCache getInstance() {
        return sInstance;
    }

    public synchronized void add(Map<String, Object> kv) {
        // Maps without an e_name are skipped; any other value is stored as its String.valueOf
        // text.
        if (kv != null && kv.get("e_name") != null) {
            eventIds.add(String.valueOf(kv.get("e_name")));
        }
    }
}
