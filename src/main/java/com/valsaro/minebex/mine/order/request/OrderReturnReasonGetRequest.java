/*
 * Requests the order return reason list with the default request type. The explicit super call is
 * left out here, but Java inserts it anyway.
 */
package com.valsaro.minebex.mine.order.request;

import com.valsaro.minebex.model.OrderReturnReasonList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取退货原因
 */
public class OrderReturnReasonGetRequest extends BaseApiRequest<OrderReturnReasonList> {

	public OrderReturnReasonGetRequest() {
		setApiMethod("minebex.order.return.reason.get");
	}

	@Override
	public String getLoadingText() {
		return "正在处理中...";
	}
}
