/*
 * Pages through the order list ten items at a time; setStatus adds a "status" URL parameter and
 * returns this for chaining.
 */
package com.valsaro.minebex.mine.order.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.model.OrderList;

/**
 * 获取订单列表
 */
public class GetOrderListRequest extends PageRequest<OrderList>{

	public GetOrderListRequest() {
		setPageSize(10);
		setApiMethod("minebex.order.get");
	}

	public GetOrderListRequest setStatus(int status){
		mUrlParams.put("status", status);
		return this;
	}
}
