/*
 * Sends a GET for hot search words, decoded into a SearchHotLableList; setChannelType adds the
 * channel_type URL parameter and returns this so it can be chained.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.search.model.SearchHotLableList;

public class GetHotSearchWordRequest extends BaseApiRequest<SearchHotLableList> {

    public GetHotSearchWordRequest() {
        setApiMethod("minebex.module.product.hot.search.word");
        setRequestType(NetRequest.RequestType.GET);
    }


    public final GetHotSearchWordRequest setChannelType(String type){
        mUrlParams.put("channel_type", type);
        return this;
    }

}
