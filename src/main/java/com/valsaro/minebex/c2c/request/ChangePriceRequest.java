/*
 * Updates an order's fees by POST and reads back CommonData. The body sends the order id together
 * with total_fee and shipping_fee. Both fees are float values, so they carry float precision, and
 * nothing here checks their sign or range.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ChangePriceRequest extends BaseApiRequest<CommonData> {
    public ChangePriceRequest() {
        setApiMethod("minebex.ctc.trade.fee.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public ChangePriceRequest setOrderId(String orderId) {
        mEntityParams.put("oid", orderId);
        return this;
    }

    public ChangePriceRequest setTotalFee(float totalFee) {
        mEntityParams.put("total_fee", totalFee);
        return this;
    }

    public ChangePriceRequest setShippingFee(float shippingFee) {
        mEntityParams.put("shipping_fee", shippingFee);
        return this;
    }
}
