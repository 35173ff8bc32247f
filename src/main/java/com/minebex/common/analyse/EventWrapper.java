/*
 * Converts a stored Event into the shape sent in a report, parsing its kv JSON string back into a
 * map so it nests as an object rather than a string. An empty kv string, or one that fails to
 * parse or cast, becomes an empty map. The map is never null after construction because setKv
 * always allocates a new one. Type, timestamp and sequence are copied unchanged.
 */
package com.minebex.common.analyse;

import androidx.annotation.Keep;
import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;

import java.util.HashMap;
import java.util.Map;

@Keep
public class EventWrapper {
    private String eventType;
    private Map<String, Object> kv;
    private long ts;
    private long seq;

    public EventWrapper(Event event) {
        this.setEventType(event.getEventType());
        if (!TextUtils.isEmpty(event.getKv())) {
            try {
                this.setKv((Map) JsonUtils.parse(event.getKv()));
            } catch (Exception e) {
                this.setKv(null);
            }
        } else {
            this.setKv(null);
        }

        this.setTm(event.getTm());
        this.setSeq(event.getSeq());
    }

    public long getTm() {
        return this.ts;
    }

    public void setTm(long tm) {
        this.ts = tm;
    }

    public String getEventType() {
        return this.eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Map<String, Object> getKv() {
        return this.kv;
    }

    /**
     * Copies the entries into a new map, so later changes to the map passed in do not show up
     * here.
     */
    public void setKv(Map<String, Object> kv) {
        this.kv = new HashMap();
        if (kv != null) {
            this.kv.putAll(kv);
        }

    }

    public long getSeq() {
        return this.seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }
}
