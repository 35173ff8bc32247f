/*
 * Gson helpers for JSON conversion. Parsing goes through one lazily created shared Gson that
 * serializes nulls and skips HTML escaping, while toJson2 builds a new default Gson on every call.
 */
package com.valsaro.minebex.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public final class JsonUtil2 {

	private static Gson gson;

	private static Gson getGson() {
		if (gson == null) {
			GsonBuilder builder = new GsonBuilder();
			gson = builder.serializeNulls().disableHtmlEscaping().create();
		}
		return gson;
	}

	public static String toJson2(final Object object) {
		Gson myGson = new Gson();
		return myGson.toJson(object);
	}

	public static <T> T fromJson3(String json, Class<T> classOfT) {
		return getGson().fromJson(json, classOfT);
	}

    public static <T> T fromJson2(String json, Type typeOfT) {
        return getGson().fromJson(json, typeOfT);
    }

}
