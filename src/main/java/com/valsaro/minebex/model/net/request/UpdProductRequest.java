/*
 * Posts a change to the quantity of one cart entry, sending the cart id, the new count and a retry
 * count as body fields, and parses the reply into UpdateProductModle.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.UpdateProductModle;

/**
 * 更新宝贝数量业务逻辑
 */
public class UpdProductRequest extends BaseApiRequest<UpdateProductModle> {

    public UpdProductRequest() {
        setApiMethod("minebex.cart.update");
        setRequestType(RequestType.POST);

        setTarget(UpdateProductModle.class);
    }

    public UpdProductRequest setCartId(int id) {
        mEntityParams.put("cart_id", id);
        return this;
    }

    public UpdProductRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    /**
     * Sent as retry_time, and only included when this setter is called.
     */
    public UpdProductRequest setRetryTime(int retryTime) {
        mEntityParams.put("retry_time", retryTime);
        return this;
    }
}
