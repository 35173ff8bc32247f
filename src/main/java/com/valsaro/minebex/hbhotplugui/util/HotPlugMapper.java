package com.valsaro.minebex.hbhotplugui.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads cell JSON: typed models through Gson, single values with defaults, and JSON objects as
 * maps for tracking.
 */
public final class HotPlugMapper {

    private static final Gson GSON = new Gson();

    /**
     * json as an instance of cls; null for null json.
     */
    public static <T> T fromJson(JsonObject json, Class<T> cls) {
        return json == null ? null : GSON.fromJson(json, cls);
    }

    /**
     * false for a null object, a missing key or a value that is not a primitive.
     */
    public static boolean getBoolean(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    /**
     * "" for a null object, a missing key or a value that is not a primitive.
     */
    public static String getString(JsonObject json, String key) {
        JsonElement e = json == null ? null : json.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    /**
     * A new modifiable map of json's members; empty for null json.
     */
    public static Map<String, Object> toMap(JsonObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json != null) {
            Map<String, Object> values = GSON.fromJson(json, new TypeToken<Map<String, Object>>() {
            }.getType());
            if (values != null) {
                map.putAll(values);
            }
        }
        return map;
    }
}
