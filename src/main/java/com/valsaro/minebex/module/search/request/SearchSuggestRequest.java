/*
 * Builds the suggestion call as a GET request, parsed as SearchSuggestResult. Unlike the chained
 * setters of the other requests, these setters return nothing, so their calls cannot be chained.
 */
package com.valsaro.minebex.module.search.request;

import com.valsaro.minebex.module.search.model.SearchSuggestResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SearchSuggestRequest extends BaseApiRequest<SearchSuggestResult> {

    public SearchSuggestRequest() {
        setApiMethod("minebex.item.search.suggest");
        setRequestType(NetRequest.RequestType.GET);
    }

    public void setKeyword(String key) {
        mUrlParams.put("keyword", key);
    }

    public void setChannelType(String key) {
        mUrlParams.put("channel_type", key);
    }
}
