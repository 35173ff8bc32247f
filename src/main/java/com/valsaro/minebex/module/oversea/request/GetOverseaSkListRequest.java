/*
 * Builds the GET request for paged promotion data, returning an OverSeaPromtionList with caching
 * turned off. It reads page, page size and oversea id from mUrlParams into a three-part path.
 */
package com.valsaro.minebex.module.oversea.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.oversea.model.OverSeaPromtionList;

/**
 * 获取海淘的特卖的分页数据
 */
public class GetOverseaSkListRequest extends BaseApiRequest<OverSeaPromtionList> {

    public GetOverseaSkListRequest() {
        setTarget(OverSeaPromtionList.class);
        setApiType(1);
        setSupportCache(false);
        setRequestType(RequestType.GET);
        setPage(1);
        setPageSize(20);
        // Stored as a long. The %d conversion accepts a Long as well as an Integer.
        setOverseaId(0L);
    }

    @Override
    protected String getRestUrl() {
        // With the defaults, the path ends "/1-20-0.html": page 1, size 20 and oversea id 0.
        return String.format("%s/%d-%d-%d.html", REST_HOST_OVERSEA_PROMOTION, mUrlParams.get("page"),
                mUrlParams.get("page_size"), mUrlParams.get("oversea_id"));
    }

    public GetOverseaSkListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaSkListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetOverseaSkListRequest setOverseaId(long oversea_id) {
        mUrlParams.put("oversea_id", oversea_id);
        return this;
    }
}
