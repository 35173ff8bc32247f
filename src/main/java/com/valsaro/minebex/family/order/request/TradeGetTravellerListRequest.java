/*
 * Configures a paged GET call to the traveller-list API method. It adds no parameters of its own,
 * and its result is parsed as a TradeTravellerListResult.
 */
package com.valsaro.minebex.family.order.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.family.order.modle.TradeTravellerListResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class TradeGetTravellerListRequest extends PageRequest<TradeTravellerListResult> {

    public TradeGetTravellerListRequest() {
        setApiMethod("minebex.family.travel.traveller.list");
        // The request type is set explicitly here, while the other requests in this package leave
        // it at the base-class default.
        setRequestType(NetRequest.RequestType.GET);
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
