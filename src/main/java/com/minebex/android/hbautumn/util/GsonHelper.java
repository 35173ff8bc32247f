package com.minebex.android.hbautumn.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * One shared Gson, and the conversion of template data into the Map that templates are rendered
 * against.
 */
public final class GsonHelper {

    private static final Gson GSON = new Gson();

    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {
    }.getType();

    public static Gson gson() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object data) {
        return GSON.toJson(data);
    }

    /**
     * A Map is returned as is, a String is parsed as a JSON object, any other object is converted
     * through its JSON form. Null gives null.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(Object data) {
        if (data == null) {
            return null;
        }
        if (data instanceof Map) {
            return (Map<String, Object>) data;
        }
        String json = data instanceof String ? (String) data : GSON.toJson(data);
        return GSON.fromJson(json, MAP_TYPE);
    }
}
