/*
 * Builds the order address lookup. It takes the order id in the constructor and sends it as the
 * oid URL parameter; the result is OrderAddressResult.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderAddressResult;

public class OrderAddressGetRequest extends BaseApiRequest<OrderAddressResult> {
    public OrderAddressGetRequest(String oid) {
        setApiMethod("minebex.order.address.get");
        this.mUrlParams.put("oid", oid);
    }
}
