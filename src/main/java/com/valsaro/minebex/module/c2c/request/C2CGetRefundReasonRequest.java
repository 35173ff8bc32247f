/*
 * Builds a GET for minebex.order.refund.reason.get, parsed as C2CRefundReason, with setMock(false)
 * called in the constructor.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.c2c.bean.C2CRefundReason;

public class C2CGetRefundReasonRequest extends BaseApiRequest<C2CRefundReason> {
    public C2CGetRefundReasonRequest() {
        setApiMethod("minebex.order.refund.reason.get");
        setTarget(C2CRefundReason.class);
        setRequestType(RequestType.GET);
        setMock(false);
    }

    public C2CGetRefundReasonRequest setRefundType(String type) {
        // If the put throws, the stack trace is printed and this is still returned, so refund_type
        // may be absent.
        try {
            mUrlParams.put("refund_type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
