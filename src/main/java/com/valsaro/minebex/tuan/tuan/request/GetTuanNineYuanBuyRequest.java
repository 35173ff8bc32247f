/*
 * Builds a GET request for TuanLimitNineYuanBuyList whose path carries page and page_size,
 * formatted when getRestUrl runs. The constructor sets neither, so the path uses what setPage and
 * setPageSize last stored; each setter returns this, so setPage(1).setPageSize(20) gives the
 * segment 1-20.html.
 */
package com.valsaro.minebex.tuan.tuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.tuan.model.TuanLimitNineYuanBuyList;

public class GetTuanNineYuanBuyRequest extends BaseApiRequest<TuanLimitNineYuanBuyList> {
    public GetTuanNineYuanBuyRequest() {
        setApiMethod("minebex.martgoods.tuan.lowprice.get");
        setApiType(1);
        setRequestType(NetRequest.RequestType.GET);
    }

    @Override
    protected String getRestUrl() {
        String url = "http://sapi.minebex.com/martgoods/tuan/low_price/%d-%d.html";
        return String.format(url, mUrlParams.get("page"), mUrlParams.get("page_size"));
    }

    public GetTuanNineYuanBuyRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetTuanNineYuanBuyRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
