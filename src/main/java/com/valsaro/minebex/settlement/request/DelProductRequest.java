/*
 * Builds a POST to minebex.cart.del with a cart_id and retry_time in the body. cart_id can be
 * supplied as a number or as text.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.UpdateProductModle;

public class DelProductRequest extends BaseApiRequest<UpdateProductModle> {

    public DelProductRequest() {
        setApiMethod("minebex.cart.del");
        setRequestType(NetRequest.RequestType.POST);
    }

    public DelProductRequest setCartId(int cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }

    /**
     * String overload that writes the same cart_id key as the int version, for callers that hold
     * the id as text.
     */
    public DelProductRequest setCartId(String payloadValue) {
        mEntityParams.put("cart_id", payloadValue);
        return this;
    }

    public DelProductRequest setRetryTime(int retryTime) {
        mEntityParams.put("retry_time", retryTime);
        return this;
    }
}
