/*
 * Builds the browsing-history API call, whose reply is parsed into FootPrintData. It starts at
 * page 1 with 50 entries per page, and the chainable setters overwrite those URL parameters.
 */
package com.valsaro.minebex.module.mine;

import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class FootPrintDataRequest extends BaseApiRequest<FootPrintData> {

    public FootPrintDataRequest() {
        setApiMethod("minebex.user.browse.history.get");
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 50);
        setUseCacheIfNetError(false);
    }

    public FootPrintDataRequest setPage(int value){
        mUrlParams.put("page", value);
        return this;
    }

    public FootPrintDataRequest setPageSize(int value){
        mUrlParams.put("page_size", value);
        return this;
    }
}
