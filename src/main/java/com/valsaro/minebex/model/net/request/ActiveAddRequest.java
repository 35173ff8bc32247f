/*
 * Parameterless request for minebex.app.active.add, whose reply is read back as a plain String.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.BaseApiRequest;

public class ActiveAddRequest extends BaseApiRequest<String> {
    public ActiveAddRequest() {
        setApiMethod("minebex.app.active.add");
    }
}
