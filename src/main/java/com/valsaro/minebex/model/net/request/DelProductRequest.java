/*
 * POST to minebex.cart.del, decoded into UpdateProductModle, whose setCartId and setRetryTime add
 * cart_id and retry_time to the body and return this.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.UpdateProductModle;

public class DelProductRequest extends BaseApiRequest<UpdateProductModle> {

    public DelProductRequest() {
        setApiMethod("minebex.cart.del");
        setRequestType(RequestType.POST);
        setTarget(UpdateProductModle.class);
    }

    public DelProductRequest setCartId(int cartId) {
        mEntityParams.put("cart_id", cartId);
        return this;
    }


    /**
     * The retry count is passed through as given, and nothing here counts attempts.
     */
    public DelProductRequest setRetryTime(int delta) {
        mEntityParams.put("retry_time", delta);
        return this;
    }
    
}
