/*
 * Represents a failed API call as an IOException whose fields mirror the server's error body. The
 * String constructor parses that body and copies the known keys from a JSON object, with stringOf
 * accepting only primitive values, and any non-object body or parse problem leaves the defaults.
 */
package com.valsaro.minebex.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.io.IOException;

/**
 * 接口请求对应的异常
 */
public class ApiError extends IOException {

    /**
     * Defaults to true, so an error built from an empty, non-object or unparsable body still
     * reports success.
     */
    @SerializedName("success")
    public boolean success = true;

    @SerializedName("message")
    public String message;

    @SerializedName("err_code")
    public String err_code;

    @SerializedName("err_msg")
    public String err_msg;

    @SerializedName("data")
    public JsonElement data;

    public static final String USER_ERROR = "100";
    public static final String SESSION_ERROR = "2";

    public ApiError() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 由接口返回的错误内容生成；内容为空或不是 JSON 对象时各字段保持默认值
     */
    public ApiError(String body) {
        this();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JsonElement element = new JsonParser().parse(body);
            if (!element.isJsonObject()) {
                return;
            }
            JsonObject obj = element.getAsJsonObject();
            // An absent or null success keeps true; the string "false" reads as false, while an
            // object or array throws, the catch swallows it, and message and the later fields stay
            // null.
            if (obj.has("success") && !obj.get("success").isJsonNull()) {
                success = obj.get("success").getAsBoolean();
            }
            message = stringOf(obj, "message");
            err_code = stringOf(obj, "err_code");
            err_msg = stringOf(obj, "err_msg");
            if (obj.has("data") && !obj.get("data").isJsonNull()) {
                data = obj.get("data");
            }
        } catch (RuntimeException e) {
            // 不是合法的 JSON，保持默认值
        }
    }

    private static String stringOf(JsonObject obj, String key) {
        JsonElement value = obj.get(key);
        // Objects and arrays give null rather than their JSON text; a number such as 100 comes
        // back as "100", so a numeric err_code still equals USER_ERROR.
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsString();
    }
}
