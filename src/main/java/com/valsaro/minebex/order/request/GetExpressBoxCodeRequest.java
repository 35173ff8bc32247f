/*
 * Declares the parameterless call minebex.expressbox.verifycode.get, whose response is parsed as
 * CommonData.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetExpressBoxCodeRequest extends BaseApiRequest<CommonData> {
    public GetExpressBoxCodeRequest() {
        setApiMethod("minebex.expressbox.verifycode.get");
    }
}
