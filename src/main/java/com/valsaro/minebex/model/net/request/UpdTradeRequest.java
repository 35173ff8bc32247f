/*
 * Posts updated payment details for a trade and parses the reply into CommonData. Each setter adds
 * one body field and returns this; a field whose setter is never called is left out of the body.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class UpdTradeRequest extends BaseApiRequest<CommonData> {

    public UpdTradeRequest() {
        setApiMethod("minebex.trade.update");
        setRequestType(RequestType.POST);

        setTarget(CommonData.class);
    }

    public UpdTradeRequest setTradeId(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    /**
     * The price is sent under the payment field name.
     */
    public UpdTradeRequest setPrice(int price) {
        mEntityParams.put("payment", price);
        return this;
    }

    public UpdTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }

    /**
     * The bank id goes out as bank_id.
     */
    public UpdTradeRequest setBank(String id) {
        mEntityParams.put("bank_id", id);
        return this;
    }

    public UpdTradeRequest setTimestamp(int ts) {
        mEntityParams.put("ts", ts);
        return this;
    }
    /**
     * The sign is put as given, with no empty check.
     */
    public UpdTradeRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }
}
