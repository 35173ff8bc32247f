/*
 * POST to minebex.cart.invalid.clear with no parameters of its own, decoded into CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class ClearInvalidRequest extends BaseApiRequest<CommonData> {

    public ClearInvalidRequest() {
        setApiMethod("minebex.cart.invalid.clear");           
        setRequestType(RequestType.POST);    
        setTarget(CommonData.class);
    }

}
