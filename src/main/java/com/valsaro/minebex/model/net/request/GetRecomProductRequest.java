/*
 * Builds an uncached GET for recommended items, parsed into RecomItems; setTid adds the trade id
 * as a URL parameter and returns the request so calls can be chained.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.RecomItems;

public class GetRecomProductRequest extends BaseApiRequest<RecomItems> {

    public GetRecomProductRequest() {
        setApiMethod("minebex.trade.item.recom.get");
        setRequestType(RequestType.GET);
        setTarget(RecomItems.class);
        setSupportCache(false);
    }

    public GetRecomProductRequest setTid(int tid){
        mUrlParams.put("tid", tid);
        return this;
    }
}
