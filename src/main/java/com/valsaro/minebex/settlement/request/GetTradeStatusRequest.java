/*
 * Queries minebex.trade.status.get with tid and presell_step in the URL query. No request type is
 * set, so BaseApiRequest's default applies.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.settlement.model.PayResult;

public class GetTradeStatusRequest extends BaseApiRequest<PayResult> {

    public GetTradeStatusRequest() {
        setApiMethod("minebex.trade.status.get");
    }

    public GetTradeStatusRequest setTid(String tid) {
        mUrlParams.put("tid", tid);
        return this;
    }

    public GetTradeStatusRequest setPresellStep(int presellStep) {
        mUrlParams.put("presell_step", presellStep);
        return this;
    }
}
