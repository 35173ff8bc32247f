/*
 * Static JSON facade whose every method forwards unchanged to JsonUtil. It serialises with or
 * without an explicit Type and parses from a string into a Class or Type, or from a Gson
 * JsonReader.
 */
package com.minebex.android.bridge.utils;

import com.minebex.android.hbrouter.util.JsonUtil;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class BridgeJsonUtil {

    public static String toJson(Object object) {
        return JsonUtil.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return JsonUtil.toJson(object, type);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtil.fromJson(json, clazz);
    }

    /**
     * Type overloads keep generic information, such as a list element type, that a plain Class
     * argument cannot carry.
     */
    public static <T> T fromJson(String json, Type type) {
        return JsonUtil.fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader jsonReader, Type type) {
        return JsonUtil.fromJson(jsonReader, type);
    }
}
