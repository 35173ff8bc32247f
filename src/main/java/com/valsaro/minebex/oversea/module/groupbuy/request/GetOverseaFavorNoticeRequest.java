/*
 * Builds the favor-remind API request with type fixed to "oversea", starting at page 1 with 20
 * items per page. Each setter writes into the inherited URL parameter map and returns the request,
 * so calls can be chained.
 */
package com.valsaro.minebex.oversea.module.groupbuy.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaFavorNotice;

public class GetOverseaFavorNoticeRequest extends BaseApiRequest<OverseaFavorNotice> {
    public GetOverseaFavorNoticeRequest(String mType) {
        setApiMethod("minebex.user.favor.remind.get");
        setPage(1);
        setPageSize(20);
        setType("oversea");
    }

    public GetOverseaFavorNoticeRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetOverseaFavorNoticeRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetOverseaFavorNoticeRequest setType(String type) {
        mUrlParams.put("type", type);
        return this;
    }
}
