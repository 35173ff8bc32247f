package com.valsaro.minebex.e;

import org.json.JSONObject;

/**
 * Public JSON data, an int type and a message, all set directly.
 */
public final class JsonPayload {

    public JSONObject data;

    public int type;

    public String message;

}
