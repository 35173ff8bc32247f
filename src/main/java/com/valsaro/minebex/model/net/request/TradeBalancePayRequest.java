/*
 * Posts a balance payment for the trade given by tid, with an optional sign, and parses the reply
 * into CommonData.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;

public class TradeBalancePayRequest extends BaseApiRequest<CommonData> {

    public TradeBalancePayRequest() {
        setApiMethod("minebex.trade.balance.pay");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);

    }

    public TradeBalancePayRequest setTradeId(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    public TradeBalancePayRequest setSign(String sign) {
        // A null or empty sign is skipped, so the body then carries no sign field at all.
        if (!TextUtils.isEmpty(sign)) {
            mEntityParams.put("sign", sign);
        }
        return this;
    }
}
