/*
 * Builds the paged order list call with ten orders per page. setStatusTab turns a tab index into
 * the type and status URL parameters that filter the list.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.order.model.OrderListModel;

public class GetOrderListRequest extends PageRequest<OrderListModel> {
    public GetOrderListRequest() {
        setPageSize(10);
        setApiMethod("minebex.trade.order.list.get");
    }

    /**
     * Tabs 0 and 1 query trades and tabs 2 to 4 query orders. For example, tab 3 sends type order
     * and status wait_for_ship_receive. Any other index leaves the earlier values unchanged.
     */
    public final GetOrderListRequest setStatusTab(int tab) {
        if (tab == 0) {
            this.mUrlParams.put("type", "trade");
            this.mUrlParams.put("status", "all");
        } else if (tab == 1) {
            this.mUrlParams.put("type", "trade");
            this.mUrlParams.put("status", "wait_for_pay");
        } else if (tab == 3) {
            this.mUrlParams.put("type", "order");
            this.mUrlParams.put("status", "wait_for_ship_receive");
        } else if (tab == 4) {
            this.mUrlParams.put("type", "order");
            this.mUrlParams.put("status", "wait_for_comment");
        } else if (tab == 2) {
            this.mUrlParams.put("type", "order");
            this.mUrlParams.put("status", "wait_for_group");
        }
        return this;
    }
}
