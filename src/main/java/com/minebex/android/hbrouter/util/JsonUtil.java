/*
 * Converts objects to and from JSON through Gson, with each call routed through the
 * NBSGsonInstrumentation wrapper. Serialising builds a fresh default Gson on every call. Parsing
 * reuses one lazily created static instance that writes nulls and skips HTML escaping.
 */
package com.minebex.android.hbrouter.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

/**
 * 转JSON通用类
 */
public final class JsonUtil {

    private static Gson mGson;

    /**
     * Creates the shared instance on first use and returns that same object on every later call.
     */
    private static Gson getGson() {
        if (mGson == null) {
            mGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        }
        return mGson;
    }

    public static String toJson(Object src) {
        return NBSGsonInstrumentation.toJson(new Gson(), src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return NBSGsonInstrumentation.toJson(new Gson(), src, typeOfSrc);
    }

    /**
     * The result is an unchecked cast to T, so a mismatched target type fails only where the value
     * is used.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        return (T) NBSGsonInstrumentation.fromJson(getGson(), json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfSrc) {
        return (T) NBSGsonInstrumentation.fromJson(getGson(), json, typeOfSrc);
    }

    public static <T> T fromJson(JsonReader reader, final Type typeOfSrc) {
        return (T) NBSGsonInstrumentation.fromJson(getGson(), reader, typeOfSrc);
    }
}
