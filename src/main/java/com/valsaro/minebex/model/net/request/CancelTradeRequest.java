/*
 * POST to minebex.trade.cancel, decoded into CommonData, where setTradeId adds the trade id to the
 * body as "tid".
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;

public class CancelTradeRequest extends BaseApiRequest<CommonData> {
    
    
    public CancelTradeRequest() {
        setApiMethod("minebex.trade.cancel");
        setRequestType(RequestType.POST);
        setTarget(CommonData.class);
    }

    /**
     * Returns void, so unlike most setters here it cannot be chained.
     */
    public void setTradeId(int tid) {
        mEntityParams.put("tid", tid);
    }
    
}
