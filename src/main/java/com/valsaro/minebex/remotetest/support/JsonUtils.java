/*
 * Reads a JSON member as a string. It returns null when the object is null or the key is empty or
 * absent; a numeric member such as 8080 comes back as "8080".
 */
package com.valsaro.minebex.remotetest.support;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonUtils {
    public static String getString(JsonObject jsonObject, String param) {
        if (jsonObject != null && !TextUtils.isEmpty(param)) {
            JsonElement url = jsonObject.get(param);
            if (url == null) {
                return null;
            }

            return url.getAsString();
        } else {
            return null;
        }
    }
}
