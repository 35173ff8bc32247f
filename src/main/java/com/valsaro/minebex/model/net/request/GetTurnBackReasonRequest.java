/*
 * Fetches the list of trade return reasons into a TurnBackReasonList, with caching turned on and
 * an expiry of 86400 passed to the base request.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.TurnBackReasonList;

public class GetTurnBackReasonRequest extends BaseApiRequest<TurnBackReasonList> {

    public GetTurnBackReasonRequest() {
        setApiMethod("minebex.trade.turnback.reason.get");
        setTarget(TurnBackReasonList.class);
        setSupportCache(true);
        setCacheExpires(86400L);
    }

}
