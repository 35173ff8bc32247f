/*
 * Posts a trade id to have that trade processed, parsing the reply into ProcessResult.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.ProcessResult;

public class ProcTradeRequest extends BaseApiRequest<ProcessResult> {

    public ProcTradeRequest() {
        setApiMethod("minebex.trade.process");
        setRequestType(RequestType.POST);
        setTarget(ProcessResult.class);
    }

    /**
     * Returns void, unlike most setters here, so it cannot be chained.
     */
    public void setTradeId(String tid) {
        mEntityParams.put("tid", tid);
    }
}
