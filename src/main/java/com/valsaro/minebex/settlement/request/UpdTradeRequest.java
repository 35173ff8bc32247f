/*
 * Builds a POST to minebex.trade.update for an existing trade tid, carrying payment, balance,
 * bank_id, ts and sign. The reply is parsed as TradeCreateResult, the same type CreateTradeRequest
 * uses, so both can share result handling.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdTradeRequest extends BaseApiRequest<TradeCreateResult> {
    public UpdTradeRequest() {
        setApiMethod("minebex.trade.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    public UpdTradeRequest setTid(String tid) {
        mEntityParams.put("tid", tid);
        return this;
    }

    /**
     * This setter and the others here pass their value to put unconditionally, so a null bankId or
     * sign is still handed to the body map.
     */
    public UpdTradeRequest setPayment(int payment) {
        mEntityParams.put("payment", payment);
        return this;
    }

    public UpdTradeRequest setBalance(int balance) {
        mEntityParams.put("balance", balance);
        return this;
    }

    public UpdTradeRequest setBankId(String bankId) {
        mEntityParams.put("bank_id", bankId);
        return this;
    }

    public UpdTradeRequest setTs(int ts) {
        mEntityParams.put("ts", ts);
        return this;
    }

    public UpdTradeRequest setSign(String sign) {
        mEntityParams.put("sign", sign);
        return this;
    }
}
