/*
 * Paged fetch of minebex.order.get into OrderList, with page, page size and status as URL
 * parameters and the page also kept in mPage.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.OrderList;

public class GetOrderListRequest extends BaseApiRequest<OrderList> {

    /**
     * 页数
     */
    public int mPage;

    public GetOrderListRequest() {
        setApiMethod("minebex.order.get");
        setTarget(OrderList.class);
    }

    /**
     * @param page 页数
     */
    public GetOrderListRequest setPage(int page) {
        // Keeping mPage in step with the page parameter lets callers read back which page was
        // asked for, and writing mUrlParams directly would leave it stale.
        mPage = page;
        mUrlParams.put("page", page);
        return this ;
    }

    public GetOrderListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this ;
    }

    public GetOrderListRequest setStatus(int status) {
        mUrlParams.put("status", status);
        return this ;
    }
}
