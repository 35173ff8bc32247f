/*
 * Requests the return reason list from the turnback reason API method. No request type is set, so
 * the base class default applies, and a processing message shows meanwhile.
 */
package com.valsaro.minebex.mine.order.request;

import com.valsaro.minebex.model.TurnBackReasonList;
import com.valsaro.minebex.net.BaseApiRequest;

/**
 * 获取退货原因
 */
public class GetTurnBackReasonRequest extends BaseApiRequest<TurnBackReasonList> {

	public GetTurnBackReasonRequest() {
		super();
		setApiMethod("minebex.trade.turnback.reason.get");
	}

	@Override
	public String getLoadingText() {
		return "正在处理中...";
	}
}
