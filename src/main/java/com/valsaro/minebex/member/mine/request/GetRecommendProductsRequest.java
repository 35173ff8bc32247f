/*
 * Builds a GET call to the recommended-item list API method; callers set the page and page size,
 * which are stored under the URL parameters page and page_size.
 */
package com.valsaro.minebex.member.mine.request;

import com.google.gson.JsonObject;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetRecommendProductsRequest extends BaseApiRequest<JsonObject> {
    public GetRecommendProductsRequest() {
        setApiMethod("minebex.martshow.home.item.list.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public final void setPage(int page) {
        mUrlParams.put("page", page);
    }

    public final void setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
    }
}
