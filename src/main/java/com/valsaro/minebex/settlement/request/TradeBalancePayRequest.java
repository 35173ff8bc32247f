/*
 * Builds a POST to minebex.trade.balance.pay for trade tid, with an optional sign in the body.
 */
package com.valsaro.minebex.settlement.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.PayResult;

public class TradeBalancePayRequest extends BaseApiRequest<PayResult> {

    public TradeBalancePayRequest() {
        setApiMethod("minebex.trade.balance.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public TradeBalancePayRequest setTid(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    public TradeBalancePayRequest setSign(String sign) {
        // A null or empty sign leaves the field out, so callers without one can pass their value
        // through unchanged.
        if (!TextUtils.isEmpty(sign)) {
            mEntityParams.put("sign", sign);
        }
        return this;
    }
}
