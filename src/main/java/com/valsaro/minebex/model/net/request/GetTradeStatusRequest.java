/*
 * Queries the status of one trade, identified by the tid URL parameter that setTradeId sets, and
 * parses the reply into CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class GetTradeStatusRequest extends BaseApiRequest<CommonData> {

    public GetTradeStatusRequest() {
        setApiMethod("minebex.trade.status.get");
        setTarget(CommonData.class);
    }

    public GetTradeStatusRequest setTradeId(String tid) {
        mUrlParams.put("tid", tid);
        return this;
    }
}
