/*
 * Builds the POST that AlipayPayHelper dispatches to get the payment string for an order, with
 * tid, total_fee and source in the body.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetAlipayWapUrlRequest extends BaseApiRequest<CommonData> {
    public GetAlipayWapUrlRequest() {
        setApiMethod("minebex.alipay.url.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetAlipayWapUrlRequest setTid(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    /**
     * AlipayPayHelper passes the order total in cents here, e.g. a total_fee of 12.34 arrives as
     * 1234.
     */
    public GetAlipayWapUrlRequest setTotalFee(int fee) {
        mEntityParams.put("total_fee", fee);
        return this;
    }

    /**
     * AlipayPayHelper sends web in sandbox mode and app otherwise.
     */
    public GetAlipayWapUrlRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }
}
