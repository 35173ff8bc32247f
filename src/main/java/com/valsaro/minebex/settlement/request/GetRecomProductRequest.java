/*
 * Builds a GET to minebex.trade.item.recom.get; setTid puts the int tid into the URL query, not
 * the body.
 */
package com.valsaro.minebex.settlement.request;

import com.valsaro.minebex.model.RecomItems;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetRecomProductRequest extends BaseApiRequest<RecomItems> {

    public GetRecomProductRequest() {
        setApiMethod("minebex.trade.item.recom.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetRecomProductRequest setTid(int tid) {
        mUrlParams.put("tid", tid);
        return this;
    }
}
