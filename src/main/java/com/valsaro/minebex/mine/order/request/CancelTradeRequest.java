/*
 * Builds a POST call to the trade cancel API method, sending the trade id as the entity parameter
 * "tid" and showing a processing message while it runs.
 */
package com.valsaro.minebex.mine.order.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 取消订单
 */
public class CancelTradeRequest extends BaseApiRequest<CommonData> {
	public CancelTradeRequest() {
		super();
		setApiMethod("minebex.trade.cancel");
		setRequestType(NetRequest.RequestType.POST);
	}

  public void setTradeId(int tid) {
		mEntityParams.put("tid", tid);
	}

	@Override
	public String getLoadingText() {
		return "正在处理中...";
	}

}
