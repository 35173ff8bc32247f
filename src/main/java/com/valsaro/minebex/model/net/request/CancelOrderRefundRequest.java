/*
 * Builds the POST request that cancels a refund. Unlike most setters here, setId returns nothing,
 * so it cannot be chained.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CancelOrderRefundRequest extends BaseApiRequest<CommonData> {
    public CancelOrderRefundRequest() {
        setApiMethod("minebex.order.refund.cancel");
        setRequestType(NetRequest.RequestType.POST);
    }
    public void setId(int id) {
        mEntityParams.put("id", id);
    }
}
