/*
 * Builds a POST call that confirms receipt of an order; setOrderId puts the id into the entity
 * parameters as "oid", and a processing message shows meanwhile.
 */
package com.valsaro.minebex.mine.order.request;

import com.valsaro.minebex.model.OrderConfirm;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 确认收货
 */
public class ConfirmOrderRequest extends BaseApiRequest<OrderConfirm> {

	public ConfirmOrderRequest() {
		super();
		setApiMethod("minebex.trade.order.confirm");
		setRequestType(NetRequest.RequestType.POST);
	}

	public void setOrderId(String order_id) {
		mEntityParams.put("oid", order_id);
	}

	@Override
	public String getLoadingText() {
		return "正在处理中...";
	}
}
