/*
 * Sets up a GET request to the hot-words list API method on top of BaseLocationRequest, with its
 * response parsed as SearchRecommendDTO.
 */
package com.valsaro.minebex.life.module.search.net;

import com.valsaro.minebex.life.common.BaseLocationRequest;
import com.valsaro.minebex.life.module.search.net.model.SearchRecommendDTO;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetHotWordsRequest extends BaseLocationRequest<SearchRecommendDTO> {
    public GetHotWordsRequest() {
        setApiMethod("minebex.life.search.hotwords.list");
        setApiType(0);
        setRequestType(NetRequest.RequestType.GET);
    }
}
