/*
 * Sends a POST to the order-confirm method with the order id in the body, parses the reply into
 * OrderConfirm and shows a fixed "processing" loading text.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.order.model.OrderConfirm;

public class ConfirmOrderRequest extends BaseApiRequest<OrderConfirm> {

    public ConfirmOrderRequest() {
        setApiMethod("minebex.trade.order.confirm");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns void, so unlike the other request setters it cannot be chained.
     */
    public void setOid(String oid) {
        this.mEntityParams.put("oid", oid);
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
