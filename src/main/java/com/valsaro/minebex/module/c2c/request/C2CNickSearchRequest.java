/*
 * Builds a paged nickname search for minebex.ctc.user.nick.search, with page, page_size and nick
 * put into the URL parameters. The constructor sets neither a request type nor a target class, so
 * both stay as the base class has them.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.C2CNickSearch;

public class C2CNickSearchRequest extends BaseApiRequest<C2CNickSearch> {
    public C2CNickSearchRequest() {
        setApiMethod("minebex.ctc.user.nick.search");
    }

    public C2CNickSearchRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }
    public C2CNickSearchRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
    public C2CNickSearchRequest setNick(String nick) {
        mUrlParams.put("nick", nick);
        return this;
    }
}
