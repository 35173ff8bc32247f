/*
 * Builds a POST to minebex.trade.balance.code.verify that carries the entered code.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VerifyBalanceCodeRequest extends BaseApiRequest<CommonData> {

    public VerifyBalanceCodeRequest() {
        setApiMethod("minebex.trade.balance.code.verify");
        setRequestType(NetRequest.RequestType.POST);
    }

    public VerifyBalanceCodeRequest setCode(String code) {
        mEntityParams.put("code", code);
        return this;
    }

    /**
     * Adds type=pic; without this call no type field is sent.
     */
    public VerifyBalanceCodeRequest setPicType() {
        mEntityParams.put("type", "pic");
        return this;
    }
}
