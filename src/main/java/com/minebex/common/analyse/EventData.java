/*
 * Turns a stored Event into an object whose key-value payload is a Map parsed from the event's
 * JSON text, copying the type, time and sequence unchanged.
 */
package com.minebex.common.analyse;

import android.text.TextUtils;

import com.minebex.common.analyse.bean.Event;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventData {

    private String eventType;
    private Map<String, Object> kv;
    private long tm;
    private long seq;

    public EventData(Event event) {
        setEventType(event.getEventType());
        setKv(event.getKv());
        setTm(event.getTm());
        setSeq(event.getSeq());
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Always starts with a new map, so an empty, null or unparsable kv leaves it empty. For
     * example, {"page":"home","n":2} yields page mapped to "home" and n mapped to the Integer 2,
     * and nested objects stay JSONObject values.
     */
    public void setKv(String kv) {
        this.kv = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(kv)) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(kv);
                Iterator<String> keys = json.keys();
                if (keys != null) {
                    while (keys.hasNext()) {
                        String k = keys.next();
                        this.kv.put(k, json.get(k));
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

}
