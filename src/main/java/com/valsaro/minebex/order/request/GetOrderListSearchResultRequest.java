/*
 * Builds the paged order search call with ten results per page, parsed as OrderListModel.
 * setKeyword puts the search term in the keyword URL parameter and returns the request for
 * chaining.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

public class GetOrderListSearchResultRequest extends PageRequest<OrderListModel> {
    public GetOrderListSearchResultRequest() {
        setPageSize(10);
        setApiMethod("minebex.trade.order.list.search");
    }

    public final GetOrderListSearchResultRequest setKeyword(String keyword) {
        this.mUrlParams.put("keyword", keyword);
        return this;
    }
}
