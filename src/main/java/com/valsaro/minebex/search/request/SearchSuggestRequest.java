/*
 * Sends a GET for search suggestions, decoded into a SearchSuggestResult.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.search.model.SearchSuggestResult;

public class SearchSuggestRequest extends BaseApiRequest<SearchSuggestResult> {

    public SearchSuggestRequest() {
        setApiMethod("minebex.item.search.suggest");
        this.setRequestType(NetRequest.RequestType.GET);
        // channel_type is fixed to "all" at construction and no setter here changes it.
        this.mUrlParams.put("channel_type", "all");
    }


    /**
     * Returns void, unlike most setters in this package, so it cannot be chained.
     */
    public final void setKeyword(String value) {
        this.mUrlParams.put("keyword", value);
    }
}
