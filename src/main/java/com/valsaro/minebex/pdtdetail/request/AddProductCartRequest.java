/*
 * Builds a POST that adds a product to the cart. The setters put optional fields into the body
 * parameters and return this so that calls chain.
 */
package com.valsaro.minebex.pdtdetail.request;

import com.valsaro.minebex.model.AddCartResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AddProductCartRequest extends BaseApiRequest<AddCartResult> {

    public AddProductCartRequest() {
        setApiMethod("minebex.cart.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final AddProductCartRequest setRetryTime(int count) {
        mEntityParams.put("retry_time", count);
        return this;
    }

    /**
     * A negative value leaves pay_direct_type out of the body, so a caller can pass -1 to mean
     * "not set".
     */
    public final AddProductCartRequest setPayDirectType(int payDirectType) {
        if (payDirectType >= 0) {
            mEntityParams.put("pay_direct_type", payDirectType);
        }
        return this;
    }

}
