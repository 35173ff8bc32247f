/*
 * POST to minebex.alipay.url.get, decoded into CommonData, whose chainable setters put the trade
 * id, amount and source into the body.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class GetAlipayWapUrlRequest extends BaseApiRequest<CommonData> {

    public GetAlipayWapUrlRequest() {
        setApiMethod("minebex.alipay.url.get");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);
    }

    /**
     * Here the trade id is a String, while CancelTradeRequest takes an int.
     */
    public GetAlipayWapUrlRequest setTradeId(String tradeId) {
        mEntityParams.put("tid", tradeId);
        return this;
    }

    /**
     * The amount is written under total_fee, as an int with no conversion.
     */
    public GetAlipayWapUrlRequest setPrice(int price) {
        mEntityParams.put("total_fee", price);
        return this;
    }

    public GetAlipayWapUrlRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }

}
