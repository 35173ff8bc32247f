/*
 * Paged request for minebex.order.back.shell.get that returns an OrderList.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.OrderList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 我的贝壳 - 贝壳订单列表
 */
public class GetBackShellOrderRequest extends BaseApiRequest<OrderList> {
    /**
     * Mirrors the last page passed to setPage, so callers can read it back without the URL
     * parameters; it is 0 until set.
     */
    public int mPage;

    public GetBackShellOrderRequest() {
        setApiMethod("minebex.order.back.shell.get");
    }

    public GetBackShellOrderRequest setPage(int page) {
        mPage = page;
        mUrlParams.put("page", page);
        return this;
    }

    public GetBackShellOrderRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
