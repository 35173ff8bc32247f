/*
 * Builds a POST request to the cart invalid-clear method, carrying the cart ids in the body.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ClearInvalidRequest extends BaseApiRequest<CommonData> {

    public ClearInvalidRequest(){
        setApiMethod("minebex.cart.invalid.clear");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns this so calls chain; a second call replaces cart_ids.
     */
    public ClearInvalidRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }
}
