/*
 * Converts objects to and from JSON with Gson, sending every call through an instrumentation
 * wrapper. Parsing shares one lazily built Gson that writes nulls and turns off HTML escaping.
 * Serialization instead builds a default Gson on each call.
 */
package com.valsaro.minebex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.Type;

public final class JsonUtils {

    /**
     * Built by getGson on the first parse and reused for every later parse.
     */
    private static Gson gsonInstance;

    private static Gson getGson() {
        if (gsonInstance == null) {
            gsonInstance = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        }
        return gsonInstance;
    }

    /**
     * A default Gson omits null fields and escapes HTML characters, so its output does not match
     * the shared parser's settings.
     */
    public static String toJsonString(Object obj) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, obj);
    }

    public static String toJsonStringWithType(Object obj, Type type) {
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, obj, type);
    }

    public static <T> T fromJsonClass(String json, Class<T> classOfT) {
        return NBSGsonInstrumentation.fromJson(getGson(), json, classOfT);
    }

    public static <T> T fromJsonType(String json, Type typeOfT) {
        return NBSGsonInstrumentation.fromJson(getGson(), json, typeOfT);
    }

    public static <T> T fromJsonReader(JsonReader reader, Type typeOfT) {
        return NBSGsonInstrumentation.fromJson(getGson(), reader, typeOfT);
    }
}
