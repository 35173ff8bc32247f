/*
 * Builds a GET request for TuanLimitMartGroupListModel whose path holds only page and page_size,
 * formatted when getRestUrl runs. The constructor gives neither a default, so the path uses what
 * setPage and setPageSize last stored; for example page 3 and size 10 give the segment 3-10.html.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitMartGroupListModel;

public class GetTuanMartGroupListRequest extends BaseApiRequest<TuanLimitMartGroupListModel> {
    public GetTuanMartGroupListRequest() {
        setApiMethod("minebex.martgoods.tuan.group.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        String url = "http://sapi.minebex.com/martgoods/tuan/group/%d-%d.html";
        return String.format(url, mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetTuanMartGroupListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTuanMartGroupListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
