/*
 * Describes an API request that yields a SearchHotLableList, using a fixed API method and type
 * plus a REST URL whose file name carries the channel type parameter.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.SearchHotLableList;

public class GetHotLableRequest extends BaseApiRequest<SearchHotLableList> {
    public GetHotLableRequest() {
        setApiMethod("minebex.item.search.word.get");
        setApiType(1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getRestUrl() {
        // Set the channel type first, because the path reads it each time the URL is built.
        return String.format("%s/search/word-%s.html", new Object[]{"http://sapi.mall.example/item", this.mUrlParams.get("channel_type")});
    }

    /**
     * Returns this so calls can be chained.
     */
    public GetHotLableRequest setChannelType(String channelType) {
        this.mUrlParams.put("channel_type", channelType);
        return this;
    }
}
