/*
 * Fetches a seller order's detail into OrderDetail and leaves the request type at the base class
 * default. setOrderId returns nothing, so it cannot be chained.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.OrderDetail;
import com.valsaro.minebex.net.BaseApiRequest;

public class C2COrderDetailRequest extends BaseApiRequest<OrderDetail>{
    public C2COrderDetailRequest() {
        super();
        setApiMethod("minebex.ctc.seller.order.detail.get");
    }

    public void setOrderId(String orderId){
        mUrlParams.put("oid", orderId);
    }
}
