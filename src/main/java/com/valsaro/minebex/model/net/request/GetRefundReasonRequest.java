/*
 * Builds a GET request for the list of refund reasons, with the reply parsed as RefundReasonList
 * and filtered by a refund_type string.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.RefundReasonList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetRefundReasonRequest extends BaseApiRequest<RefundReasonList> {
    public GetRefundReasonRequest() {
        setApiMethod("minebex.order.refund.reason.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetRefundReasonRequest setRefundType(String refundType) {
        // If put throws, the stack trace is printed and refund_type stays unset, but the builder
        // still returns this.
        try {
            mUrlParams.put("refund_type", refundType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
