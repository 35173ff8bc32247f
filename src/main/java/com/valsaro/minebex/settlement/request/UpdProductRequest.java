/*
 * Builds a POST to minebex.cart.update with cart_id, num and retry_time in the body, each set by a
 * chainable setter.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.UpdateProductModle;

public class UpdProductRequest extends BaseApiRequest<UpdateProductModle> {

    public UpdProductRequest() {
        setApiMethod("minebex.cart.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UpdProductRequest setCartId(int cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }

    /**
     * num is sent as given; no bound is checked here, so zero or negative values reach the server.
     */
    public UpdProductRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public UpdProductRequest setRetryTime(int retryTime) {
        mEntityParams.put("retry_time", retryTime);
        return this;
    }
}
