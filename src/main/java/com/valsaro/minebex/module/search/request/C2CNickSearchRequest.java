/*
 * Builds the nickname search call, whose response parses as SearchC2CNick. The constructor names
 * the API method, and the setters put page, page size and nick into the shared mUrlParams map,
 * each returning this so calls can be chained.
 */
package com.valsaro.minebex.module.search.request;

import com.valsaro.minebex.module.search.model.SearchC2CNick;
import com.valsaro.minebex.net.BaseApiRequest;

public class C2CNickSearchRequest extends BaseApiRequest<SearchC2CNick> {


    public C2CNickSearchRequest() {

        setApiMethod("minebex.ctc.user.nick.search");
    }


    public C2CNickSearchRequest setPage(int i){
        mUrlParams.put("page", i);
        return this;
    }

    public C2CNickSearchRequest setPageSize(int i){
        mUrlParams.put("page_size", i);
        return this;
    }

    public C2CNickSearchRequest setNick(String i){
        mUrlParams.put("nick", i);
        return this;
    }

}
