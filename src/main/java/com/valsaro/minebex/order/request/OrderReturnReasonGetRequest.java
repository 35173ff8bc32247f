/*
 * Fetches the order return reasons into OrderReturnReasonList, using the base request type, with a
 * fixed "processing" loading text.
 */
package com.valsaro.minebex.order.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.OrderReturnReasonList;

public class OrderReturnReasonGetRequest extends BaseApiRequest<OrderReturnReasonList> {

    public OrderReturnReasonGetRequest() {
        setApiMethod("minebex.order.return.reason.get");
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
