/*
 * Wraps a JSONObject and substitutes a new empty object when given null, so the constructor never
 * leaves json null.
 */
package com.valsaro.minebex.e;

import org.json.JSONObject;

public final class JsonHolder {

    public JSONObject json;

    public JsonHolder(JSONObject json) {
        if (json == null) {
            this.json = new JSONObject();
        } else {
            this.json = json;
        }
    }

}
