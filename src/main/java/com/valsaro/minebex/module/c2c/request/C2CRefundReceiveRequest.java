/*
 * Builds the seller's confirm-received-return call, sent as POST with a CommonData result; its
 * only field, refund_id, goes into mEntityParams through a chained setter.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * 卖家确认收到退货
 */
public class C2CRefundReceiveRequest extends BaseApiRequest<CommonData> {
    public C2CRefundReceiveRequest() {
        this.setApiMethod("minebex.ctc.seller.refund.receive");
        this.setRequestType(BaseApiRequest.RequestType.POST);
        this.setTarget(CommonData.class);
    }

    public C2CRefundReceiveRequest setRefundId(String refundId) {
        mEntityParams.put("refund_id", refundId);
        return this;
    }
}
