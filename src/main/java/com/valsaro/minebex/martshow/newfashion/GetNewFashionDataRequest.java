/*
 * Builds the API request for one page of new-arrival items, typed to return NewFashionData. The
 * page number and page size are kept in mUrlParams, default to 1 and 10, and are formatted into
 * the REST URL, so any setPage or setPageSize calls must come before getRestUrl.
 */
package com.valsaro.minebex.martshow.newfashion;

import com.valsaro.minebex.net.BaseApiRequest;

public class GetNewFashionDataRequest extends BaseApiRequest<NewFashionData> {

    public GetNewFashionDataRequest() {
        super();
        setApiType(1);
        setApiMethod("minebex.martshow.new.arrival.get");
        mUrlParams.put("page", 1);
        mUrlParams.put("page_size", 10);
        setUseCacheIfNetError(false);
    }

    @Override
    public String getRestUrl() {
        // For example, page 2 with page_size 10 gives ".../mart_new_arrival/2-10.html".
        String paramStr = "%s/%d-%d.html";
        return String.format(paramStr, "http://api.shop.example/martshow/mart_new_arrival", mUrlParams.get("page"),
                mUrlParams.get("page_size"));
    }

    /**
     * Returns this so that calls can be chained.
     */
    public GetNewFashionDataRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetNewFashionDataRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
