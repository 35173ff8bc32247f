/*
 * Builds a POST to minebex.cart.invalid.clear that takes no parameters and reads the reply as
 * CommonData.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ClearInvalidRequest extends BaseApiRequest<CommonData> {

    public ClearInvalidRequest() {
        setApiMethod("minebex.cart.invalid.clear");
        setRequestType(NetRequest.RequestType.POST);
    }
}
