package com.valsaro.minebex.e;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public JSON data, an int type and a message, set directly or through the constructors and put.
 */
public final class JsonPayload {

    public JSONObject data;

    public int type;

    public String message;

    public JsonPayload(int type) {
        this.type = type;
    }

    public JsonPayload(int type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Adds one key/value to data, creating it on first use.
     */
    public JsonPayload put(String key, String value) {
        if (data == null) {
            data = new JSONObject();
        }
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JsonPayload build() {
        return this;
    }

}
