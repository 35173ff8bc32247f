/*
 * Builds a POST request for a Tenpay payment URL from the trade id, an integer total fee and a
 * bank type.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetTenpayWapUrlRequest extends BaseApiRequest<CommonData> {

    public GetTenpayWapUrlRequest(){
        setApiMethod("minebex.tenpay.url.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public GetTenpayWapUrlRequest setTid(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    /**
     * total_fee takes an int, so any decimal amount must be converted before the call.
     */
    public GetTenpayWapUrlRequest setTotalFee(int totalFee) {
        mEntityParams.put("total_fee", totalFee);
        return this;
    }

    public GetTenpayWapUrlRequest setBankType(String bankType) {
        mEntityParams.put("bank_type", bankType);
        return this;
    }

}
