/*
 * Builds an uncached GET for the youpin list, parsed into TuanList, with page, page size, sort and
 * sold-out filter written into a static path under REST_HOST_YOUPIN. The constructor sets a
 * default for all four, and getRestUrl needs them because it reads each one back from the URL
 * parameters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.module.tuan.model.TuanList;

public class GetYoupinListRequest extends BaseApiRequest<TuanList> {

    public GetYoupinListRequest() {
        setApiMethod("minebex.youpin.get");
        setTarget(TuanList.class);
        setApiType(1);
        setSupportCache(false);
        setRequestType(RequestType.GET);
        setPage(1);
        setPageSize(10);
        setSort("new");
        setFilterSellout(0);
    }

    @Override
    protected String getRestUrl() {
        // The defaults give /1-10-new-0.html; page, page size and filter are formatted with %d, so
        // they must stay integers.
        return String.format("%s/%d-%d-%s-%d.html", REST_HOST_YOUPIN, mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("sort"), mUrlParams.get("filter_sellout"));
    }

    public GetYoupinListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetYoupinListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetYoupinListRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public GetYoupinListRequest setFilterSellout(int filterSellout) {
        mUrlParams.put("filter_sellout", filterSellout);
        return this;
    }
}
