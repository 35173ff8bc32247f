/*
 * Builds a nick search request for the API method set in the constructor, decoded into
 * SearchC2CNick; setPage, setPageSize and setNick each store one URL parameter and return this, so
 * calls can be chained.
 */
package com.valsaro.minebex.search.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.search.model.SearchC2CNick;

public class C2CNickSearchRequest extends BaseApiRequest<SearchC2CNick> {

    public C2CNickSearchRequest() {
        setApiMethod("minebex.ctc.user.nick.search");
    }

    public final C2CNickSearchRequest setPage(int value) {
        mUrlParams.put("page", value);
        return this;
    }

    public final C2CNickSearchRequest setPageSize(int value) {
        mUrlParams.put("page_size", value);
        return this;
    }

    public final C2CNickSearchRequest setNick(String value) {
        mUrlParams.put("nick", value);
        return this;
    }
}
