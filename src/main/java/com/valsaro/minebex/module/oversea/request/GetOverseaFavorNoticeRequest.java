/*
 * Builds the API-method request that reads favourite reminders. It sends page, page_size and type
 * in mUrlParams and does not override getRestUrl.
 */
package com.valsaro.minebex.module.oversea.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.oversea.model.OverseaFavorNotice;

public class GetOverseaFavorNoticeRequest extends BaseApiRequest<OverseaFavorNotice> {

    private final int DEFAULT_PAGE_SIZE = 20;
    private final int DEFAULT_PAGE = 1;

    /**
     * Starts at page 1 with 20 entries per page and type "oversea".
     */
    public GetOverseaFavorNoticeRequest(String type) {
        setApiMethod("minebex.user.favor.remind.get");
        setPage(DEFAULT_PAGE);
        setPageSize(DEFAULT_PAGE_SIZE);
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
