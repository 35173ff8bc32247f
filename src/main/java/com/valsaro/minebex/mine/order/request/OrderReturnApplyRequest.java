/*
 * Submits a return application by POST. The order id goes into the entity parameters as "oid" and
 * the reason id as "reason_id". Both setters return this, so they can be chained before the
 * request is dispatched.
 */
package com.valsaro.minebex.mine.order.request;

import com.valsaro.minebex.model.OrderReturnApply;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 提交退货申请
 */
public class OrderReturnApplyRequest extends BaseApiRequest<OrderReturnApply> {

	public OrderReturnApplyRequest() {
		super();
		setApiMethod("minebex.order.return.apply");
		setRequestType(NetRequest.RequestType.POST);
	}

	public OrderReturnApplyRequest setOrderId(String orderId) {
		mEntityParams.put("oid", orderId);
		return this;
	}

	public OrderReturnApplyRequest setReasonId(int reasonId) {
		mEntityParams.put("reason_id", reasonId);
		return this;
	}

	@Override
	public String getLoadingText() {
		return "正在处理中...";
	}
}
