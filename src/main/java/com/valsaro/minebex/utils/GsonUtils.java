/*
 * Wraps Gson. Parsing goes through one lazily created shared instance that writes nulls and leaves
 * HTML characters unescaped. The toJson methods each build a default Gson instead, so their output
 * omits null fields and escapes HTML characters. The fromJsonSafely variants return null rather
 * than throwing, while the other fromJson methods let parse errors propagate.
 */
package com.valsaro.minebex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Type;

public final class GsonUtils {
    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
        }
        return gson;
    }

    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }

    public static String toJson3(Object obj) {
        return new Gson().toJson(obj);
    }

    public static String toJson2(Object src, Type objectType) {
        return new Gson().toJson(src, objectType);
    }

    /**
     * Returns null on any Throwable. An IncompatibleClassChangeError is also reported to Bugly
     * with the target class's simple name and the raw JSON.
     */
    public static <T> T fromJsonSafely(String json, Class<T> classOfT) {
        try {
            try {
                return getGson().fromJson(json, classOfT);
            } catch (IncompatibleClassChangeError er) {
                er.printStackTrace();
                CrashReport.postCatchedException(new IncompatibleClassChangeError("clazzName:" + classOfT.getSimpleName() + "; json:" + json));
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // can do nothing
        }
        return null;
    }

    public static <T> T fromJson2(String json, Class<T> classOfT) {
        return getGson().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    public static <T> T fromJson4(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

    /**
     * Unlike the String overload, this reports nothing: any Exception is printed and any Error is
     * swallowed, and both yield null.
     */
    public static <T> T fromJsonSafely(JsonElement json, Type typeOfT) {
        try {
            try {
                return getGson().fromJson(json, typeOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            // can do nothing
        }
        return null;
    }

    public static <T> T fromJson3(JsonElement json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }
}
