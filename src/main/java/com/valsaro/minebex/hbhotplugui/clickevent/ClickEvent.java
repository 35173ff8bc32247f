/*
 * Base class for actions attached to a cell, built from an action JSON object. Its optional
 * "parameters", "success_action", "fail_action", "event_click" and "name" members are copied into
 * fields at construction. Subclasses decide validity and read named parameters through getString,
 * getInt and getObject, which return "", 0 or null instead of throwing for a missing or mistyped
 * key. buildQuery and getParams flatten the parameters, minus one excluded key, into a query
 * string or a map for a network request.
 */
package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * ClickEvent类
 */
public abstract class ClickEvent {
    protected JsonObject json;
    public JsonObject parameters;
    protected JsonObject successAction;
    protected JsonObject failAction;
    protected JsonObject eventClick;

    // public name of this event.
    public String name;

    public JsonObject getEventClick() {
        return eventClick;
    }

    /**
     * The event the action JSON describes, as ClickEventParser builds it.
     */
    public static ClickEvent parse(JsonObject json) {
        return ClickEventParser.parse(json);
    }

    /**
     * Each member present must be an object ("name" a primitive), or the conversion throws. A JSON
     * null value also throws, because get returns JsonNull rather than null.
     */
    public ClickEvent(JsonObject json) {
        this.json = json;
        if (json.get("parameters") != null) {
            this.parameters = json.get("parameters").getAsJsonObject();
        }
        if (json.get("success_action") != null) {
            this.successAction = json.get("success_action").getAsJsonObject();
        }
        if (json.get("fail_action") != null) {
            this.failAction = json.get("fail_action").getAsJsonObject();
        }
        if (json.get("event_click") != null) {
            this.eventClick = json.get("event_click").getAsJsonObject();
        }
        if (json.get("name") != null) {
            this.name = json.get("name").getAsString();
        }
    }
    /**
     * 校验是否是合法的事件
     * @return true:合法的事件，false:非法事件
     */
    public abstract boolean isValid();

    /**
     * A number primitive such as 5 comes back as "5".
     */
    public String getString(String name) {
        return parameters != null && parameters.get(name) != null && parameters.get(name).isJsonPrimitive() ? parameters.get(name).getAsString() : "";
    }

    public int getInt(String name) {
        // A numeric string such as "7" gives 7, while non-numeric text throws
        // NumberFormatException.
        return parameters != null && parameters.get(name) != null && parameters.get(name).isJsonPrimitive() ? parameters.get(name).getAsInt() : 0;
    }

    public JsonObject getObject(String name) {
        return parameters != null && parameters.get(name) != null && parameters.get(name).isJsonObject() ? parameters.get(name).getAsJsonObject() : null;
    }

    /**
     * 构建跳转Url的参数串，excludedParam对应的参数不会包含在其中
     */
    public String buildQuery(String excludedParam) {
        // Values are appended as raw text with no URL encoding, in the parameters' insertion
        // order. For example, {"target":"x","id":5,"tab":"a"} with "target" excluded gives
        // "id=5&tab=a". A nested object value makes getAsString throw.
        StringBuilder sb = new StringBuilder();
        if (parameters != null) {
            Set<Map.Entry<String, JsonElement>> entrys = parameters.entrySet();
            for (Map.Entry<String, JsonElement> e : entrys) {
                if (!excludedParam.equals(e.getKey())) {
                    sb.append(e.getKey()).append("=").append(e.getValue().getAsString()).append("&");
                }
            }
        }
        // This removes the "&" left after the last pair; an empty result skips it and returns "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 提取过滤后的参数
     */
    public Map<String, Object> getParams(String excludedParam) {
        // Non-primitive values (objects, arrays, JSON null) are dropped. String primitives become
        // Java Strings, while numbers and booleans stay as the JsonElement itself, so {"page":2}
        // maps "page" to the JsonPrimitive 2, not to an Integer.
        Map<String, Object> map = new HashMap<>();
        if (parameters != null) {
            Iterator<Map.Entry<String, JsonElement>> it = parameters.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, JsonElement> entry = it.next();
                if (!excludedParam.equals(entry.getKey()) && entry.getValue().isJsonPrimitive()) {
                    JsonPrimitive primitive = entry.getValue().getAsJsonPrimitive();
                    if (primitive.isString()) {
                        map.put(entry.getKey(), primitive.getAsString());
                    } else {
                        map.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return map;
    }
}
