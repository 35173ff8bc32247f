/*
 * Builds a GET request for a paged custom list, parsed into MartCustomList. The page and page size
 * are kept in the inherited URL parameter map, and getRestUrl splices both into a fixed REST path.
 */
package com.valsaro.minebex.tuan.martgroup.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.martgroup.model.MartCustomList;

/**
 * 团购定制列表请求
 */
public class GetCustomRequest extends BaseApiRequest<MartCustomList> {

    /**
     * Only the page size gets a default of 30 here, so callers must call setPage before the URL is
     * built.
     */
    public GetCustomRequest() {
        setApiType(1);
        setApiMethod("minebex.martgoods.group.custom.get");
        setRequestType(NetRequest.RequestType.GET);
        setPageSize(30);
    }

    @Override
    protected String getRestUrl() {
        // Both values are formatted with %d and so must be integers, as the setters store them;
        // page 2 with size 30 gives ".../custom/2-30.html".
        return String.format("http://sapi.shop.example/martgoods/group/custom/%d-%d.html", mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetCustomRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetCustomRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
