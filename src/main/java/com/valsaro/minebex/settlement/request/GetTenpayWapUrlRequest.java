/*
 * Builds a POST to minebex.tenpay.url.get with tid, total_fee and bank_type in the body. It has
 * the same shape as GetAlipayWapUrlRequest, with a bank type in place of a source.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetTenpayWapUrlRequest extends BaseApiRequest<CommonData> {
    public GetTenpayWapUrlRequest() {
        setApiMethod("minebex.tenpay.url.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetTenpayWapUrlRequest setTid(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    /**
     * No unit conversion happens here; the caller supplies the final int value.
     */
    public GetTenpayWapUrlRequest setTotalFee(int fee) {
        mEntityParams.put("total_fee", fee);
        return this;
    }

    public GetTenpayWapUrlRequest setBankType(String bankType) {
        mEntityParams.put("bank_type", bankType);
        return this;
    }

}
