/*
 * Builds a POST to minebex.trade.process that carries a single tid body field.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.ProcessResult;

public class ProcTradeRequest extends BaseApiRequest<ProcessResult> {
    public ProcTradeRequest() {
        setApiMethod("minebex.trade.process");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns void, unlike the other setters here, so it cannot be chained.
     */
    public void setTid(String payloadValue) {
        mEntityParams.put("tid", payloadValue);
    }

}
