/*
 * Builds the paged request for the order refund list, with the reply parsed as OrderRefundList;
 * page and page_size go into mUrlParams through chainable setters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.OrderRefundList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetOrderRefundListRequest extends BaseApiRequest<OrderRefundList> {

    public GetOrderRefundListRequest() {
        setApiMethod("minebex.order.refund.list.get");
    }

    public GetOrderRefundListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * Stored under the key page_size, not pageSize.
     */
    public GetOrderRefundListRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

}
