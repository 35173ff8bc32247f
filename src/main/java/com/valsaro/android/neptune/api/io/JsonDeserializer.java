/*
 * Gson-backed Deserializer: each instance holds its own Gson, and String targets skip parsing so
 * the raw JSON text comes through.
 */
package com.valsaro.android.neptune.api.io;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 用 Gson 按回调的结果类型解析 JSON 响应体；结果类型为 String 时原样返回。
 */
public class JsonDeserializer implements Deserializer {

    private final Gson gson = new Gson();

    @Override
    public Object deserialize(String body, Type type) throws Exception {
        if (type == String.class) {
            return body;
        }
        return gson.fromJson(body, type);
    }
}
