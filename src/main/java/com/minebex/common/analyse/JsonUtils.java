/*
 * Turns JSON text into plain Java values. parse reads one value with JSONTokener, and convert
 * walks it recursively, turning objects into HashMaps, arrays into ArrayLists and JSON null into
 * Java null. Numbers, strings and booleans pass through as org.json returns them.
 */
package com.minebex.common.analyse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON 文本转成 Map / List / 基本值
 */
public final class JsonUtils {

    /**
     * 对象为 Map，数组为 List，null 值为 null；空文本或格式错误时为 null
     */
    public static Object parse(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // A JSONException from any depth, including a nested value, makes the whole result
            // null.
            return convert(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel, so it is compared by identity; for example, {"a":null}
        // becomes a map that holds key a with value null.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }
}
