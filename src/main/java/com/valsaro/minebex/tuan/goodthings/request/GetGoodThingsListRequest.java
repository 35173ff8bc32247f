/*
 * Builds the paged good-things list request, whose REST path carries the page and the page size.
 */
package com.valsaro.minebex.tuan.goodthings.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.tuan.goodthings.model.GoodThingsPdtList;

public class GetGoodThingsListRequest extends BaseApiRequest<GoodThingsPdtList> {

    public GetGoodThingsListRequest() {
        setApiMethod("minebex.martgoods.goodthings.get");
        setApiType(1);
        // Default page, so the URL has a page value before any setPage call.
        setPage(1);
    }

    @Override
    protected String getRestUrl() {
        // Fills both numbers into the path, e.g. page 2 and page size 20 give a path ending in
        // 2-20.html.
        return String.format("http://sapi.minebex.com/martgoods/goodthings/%d-%d.html",
                mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetGoodThingsListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetGoodThingsListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
