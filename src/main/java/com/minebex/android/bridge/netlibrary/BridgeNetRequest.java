/*
 * Builds a request whose body is either a map passed in or the parameters gathered one by one
 * through put into its own map.
 */
package com.minebex.android.bridge.netlibrary;

import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.HashMap;
import java.util.Map;

public class BridgeNetRequest extends NetRequest {
    protected Map<String, Object> mParams = new HashMap<>();

    public BridgeNetRequest setRequestType(RequestType type) {
        super.type(type);
        return this;
    }

    public BridgeNetRequest put(String key, java.lang.Object value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * Passes null to setBody, so the collected mParams become the body.
     */
    public BridgeNetRequest setBody() {
        this.setBody(null);
        return this;
    }

    /**
     * An explicit map wins; with null, mParams is used only when non-empty, otherwise no body is
     * set. Example: put("a", 1) then setBody() passes {a=1}.
     */
    public BridgeNetRequest setBody(Map<String, Object> params) {
        if (params != null) {
            super.body(params);
        } else if (mParams != null && !mParams.isEmpty()) {
            super.body(mParams);
        }
        return this;
    }
}
