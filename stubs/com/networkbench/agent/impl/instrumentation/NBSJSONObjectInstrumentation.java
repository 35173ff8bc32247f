/*
 * Stand-in for com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation of the NetworkBench (Tingyun) APM
 * agent (not served by any registry). The agent's build step put these calls in place of plain
 * Android calls; each one here does exactly the plain call it wraps and measures nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class NBSJSONObjectInstrumentation {

    private NBSJSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject jsonObject) {
        return jsonObject.toString();
    }
}
