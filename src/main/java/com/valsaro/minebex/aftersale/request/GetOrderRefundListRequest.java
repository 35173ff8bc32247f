/*
 * Lists after-sale records. The constructor flag picks the seller endpoint or the buyer endpoint.
 * Page and page_size are sent as URL parameters, and no request type is set here, so the base
 * class default applies.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.model.OrderRefundList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetOrderRefundListRequest extends BaseApiRequest<OrderRefundList> {

    public GetOrderRefundListRequest(boolean isSeller) {
        super();
        if (isSeller) {
            setApiMethod("minebex.seller.refund.list.get");
        } else {
            setApiMethod("minebex.order.refund.list.get");
        }
    }

    public final GetOrderRefundListRequest setPage (int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public final GetOrderRefundListRequest setPageSize (int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }
}
