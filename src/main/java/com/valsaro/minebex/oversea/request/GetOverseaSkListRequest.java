/*
 * Builds a GET request for a promotion list whose path is page, page_size and oversea_id from
 * mUrlParams, defaulting to 1, 20 and 0. The setters return this so they can be chained; for
 * example, new GetOverseaSkListRequest().setPage(2) yields page 2, size 20 and id 0.
 */
package com.valsaro.minebex.oversea.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.oversea.model.OverSeaPromtionList;

public class GetOverseaSkListRequest extends BaseApiRequest<OverSeaPromtionList> {

    public GetOverseaSkListRequest() {
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
        setPage(1);
        setPageSize(20);
        setOverseaId(0L);
    }


    @Override
    public String getRestUrl() {
        return String.format("http://sapi.shop.example/oversea/promotion/%d-%d-%d.html", mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("oversea_id"));
    }

    public final GetOverseaSkListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetOverseaSkListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public final GetOverseaSkListRequest setOverseaId(long overseaId) {
        mUrlParams.put("oversea_id", overseaId);
        return this;
    }
}
