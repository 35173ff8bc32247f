/*
 * Converts objects to and from JSON with Gson; parsing goes through one shared instance, built on
 * first use, that writes nulls and leaves HTML characters unescaped.
 */
package com.valsaro.minebex.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Json工具类
 */
public final class JsonUtil2 {
	private static Gson gson;

	private static Gson getGson() {
		if (gson == null) {
			gson = new GsonBuilder().serializeNulls().disableHtmlEscaping()
					.create();
		}
		return gson;
	}

	/**
	 * 将object转换成String
	 */
	public static String toJson4(Object object) {
		// Uses a new default Gson rather than the shared one, so null fields are left out and HTML
		// characters are escaped.
		return new Gson().toJson(object);
	}

	/**
	 * 按指定类型将object转换成String
	 */
	public static String toJson3(Object object, Type type) {
		return new Gson().toJson(object, type);
	}

	/**
	 * 将string转换成实体类
	 */
	public static <T> T fromJson5(String json, Class<T> classOfT) {
		return getGson().fromJson(json, classOfT);
	}

	/**
	 * 将string转换成实体类
	 */
	public static <T> T fromJson4(String json, Type typeOfT) {
		return getGson().fromJson(json, typeOfT);
	}

	public static <T> T fromJson6(JsonReader reader, Type type) {
		return getGson().fromJson(reader, type);
	}

}
