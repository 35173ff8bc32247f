/*
 * Fetches hot search words as SearchHotLableList using API type 1.
 */
package com.valsaro.minebex.module.search.request;

import com.valsaro.minebex.module.search.model.SearchHotLableList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetHotLableRequest extends BaseApiRequest<SearchHotLableList> {

    public GetHotLableRequest() {

        setApiMethod("minebex.item.search.word.get");
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        // The channel type is part of the path, so setChannelType must run first; otherwise
        // String.format writes "null", giving word-null.html.
        return String.format("%s/search/word-%s.html", "http://api.store.example/item", mUrlParams.get("channel_type"));
    }

    public GetHotLableRequest setChannelType(String key) {
        mUrlParams.put("channel_type", key);
        return this;
    }
}
