/*
 * Posts the refund.receive method for a single refund, identified by refund_id in the body, and
 * reads the reply as CommonData. setRefundId is its only parameter.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CRefundReceiveRequest extends BaseApiRequest<CommonData> {
    public C2CRefundReceiveRequest() {
        setApiMethod("minebex.ctc.seller.refund.receive");
        setRequestType(NetRequest.RequestType.POST);
    }

    public C2CRefundReceiveRequest setRefundId(String refundId) {
        mEntityParams.put("refund_id", refundId);
        return this;
    }
}
