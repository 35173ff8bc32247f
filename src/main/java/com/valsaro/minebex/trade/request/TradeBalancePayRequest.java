/*
 * Builds the POST request that pays a trade from the balance, with the trade id and an optional
 * sign.
 */
package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.PayResult;

public class TradeBalancePayRequest extends BaseApiRequest<PayResult> {

    public TradeBalancePayRequest() {
        setApiMethod("minebex.trade.balance.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

    public TradeBalancePayRequest setTid(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    /**
     * A null or empty sign is omitted from the body; a non-empty one overwrites any earlier value.
     */
    public TradeBalancePayRequest setSign(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            mEntityParams.put("sign", sign);
        }
        return this;
    }
}
