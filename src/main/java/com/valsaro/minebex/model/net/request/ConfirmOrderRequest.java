/*
 * POST to minebex.trade.order.confirm with response type OrderConfirm, where setOrderId puts the
 * order id in the body as "oid".
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.OrderConfirm;

public class ConfirmOrderRequest extends BaseApiRequest<OrderConfirm> {

    public ConfirmOrderRequest() {
        setApiMethod("minebex.trade.order.confirm");
        setRequestType(RequestType.POST);
    }

    /**
     * Takes the id as a String and returns void, so it cannot be chained.
     */
    public void setOrderId(String orderId) {
        mEntityParams.put("oid", orderId);
    }
}
