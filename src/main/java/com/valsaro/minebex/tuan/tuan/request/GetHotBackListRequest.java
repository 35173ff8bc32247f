/*
 * Builds a GET request for HotBackListModel whose path carries page and page_size, formatted when
 * getRestUrl runs. The constructor sets neither value, so the path uses what setPage and
 * setPageSize last stored; both return this, so setPage(2).setPageSize(20) yields the segment
 * 2-20.html.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.HotBackListModel;

public class GetHotBackListRequest extends BaseApiRequest<HotBackListModel> {
    public GetHotBackListRequest() {
        setApiMethod("minebex.martgoods.hotback.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        String url = "http://sapi.minebex.com/martgoods/hotback/%d-%d.html";
        return String.format(url, mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetHotBackListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetHotBackListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
