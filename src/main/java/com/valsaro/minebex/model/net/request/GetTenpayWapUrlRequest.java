/*
 * Posts a trade id, an amount and a bank type to get a Tenpay WAP payment URL, returned as
 * CommonData. Each setter writes one body field and returns this, so the calls can be chained
 * before sending.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class GetTenpayWapUrlRequest extends BaseApiRequest<CommonData> {

    public GetTenpayWapUrlRequest() {
        setApiMethod("minebex.tenpay.url.get");
        setRequestType(RequestType.POST);

        setTarget(CommonData.class);
    }

    public GetTenpayWapUrlRequest setTradeId(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    public GetTenpayWapUrlRequest setPrice(int price) {
        // The amount goes out under the total_fee field name.
        mEntityParams.put("total_fee", price);
        return this;
    }

    public GetTenpayWapUrlRequest setBankType(String bankId) {
        mEntityParams.put("bank_type", bankId);
        return this;
    }
}
