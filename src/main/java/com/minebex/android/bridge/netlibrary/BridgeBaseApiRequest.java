/*
 * Request type adding a chainable put that stores one key-value pair in the inherited entity
 * params.
 */
package com.minebex.android.bridge.netlibrary;

import com.valsaro.minebex.net.BaseApiRequest;

public class BridgeBaseApiRequest<T> extends BaseApiRequest<T> {

    public BridgeBaseApiRequest<T> put(String key, java.lang.Object value) {
        mEntityParams.put(key, value);
        return this;
    }
}
