/*
 * Builds a POST request to the cart update API method and expects an UpdateProductModle reply.
 * Each setter writes one value (cart_id, num or retry_time) into the inherited entity parameter
 * map and returns this, so calls can be chained.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.UpdateProductModle;

/**
 * 更新商品
 *
 */
public class UpdProductRequest extends BaseApiRequest<UpdateProductModle> {
    /**
     * Public fields carried with the request; the setters below do not read them, so they are not
     * added to the sent parameters here.
     */
    public Product product;
    public int quantity;

    public UpdProductRequest() {
        setApiMethod("minebex.cart.update");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UpdProductRequest setCartId(int id) {
        mEntityParams.put("cart_id", id);
        return this;
    }

    public UpdProductRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    public UpdProductRequest setRetryTime(int retryTime) {
        mEntityParams.put("retry_time", retryTime);
        return this;
    }
}
