/*
 * Builds the GET request for the refund-reason endpoint, whose response is parsed as a
 * RefundReasonList, and its setters add URL query parameters and return the same request so calls
 * can be chained.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.aftersale.model.RefundReasonList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取售后申请，原因等信息
 *
 */
public class GetRefundReasonRequest extends BaseApiRequest<RefundReasonList> {
    public GetRefundReasonRequest() {
        setApiMethod("minebex.order.refund.reason.get");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GetRefundReasonRequest setRefundType(String refundType) {
        mUrlParams.put("refund_type", refundType);
        return this;
    }

    /**
     * Unlike the other two setters, this stores an int rather than a String under its key.
     */
    public GetRefundReasonRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public GetRefundReasonRequest setOid(String oid) {
        mUrlParams.put("oid", oid);
        return this;
    }
}
