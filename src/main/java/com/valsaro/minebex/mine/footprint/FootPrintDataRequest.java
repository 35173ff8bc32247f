/*
 * Builds the browse-history API request with defaults of page 1 and 50 entries per page; each
 * setter overwrites its URL parameter and returns this request for chaining.
 */
package com.valsaro.minebex.mine.footprint;

import com.valsaro.minebex.net.BaseApiRequest;

public class FootPrintDataRequest extends BaseApiRequest<FootPrintData> {

    public FootPrintDataRequest() {
        setApiMethod("minebex.user.browse.history.get");
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 50);
        setUseCacheIfNetError(false);
    }

    public FootPrintDataRequest setPage(int page) {
        // Replaces the default of 1; the value is not range-checked here.
        mUrlParams.put("page", page);
        return this;
    }

    public FootPrintDataRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
