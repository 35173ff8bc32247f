/*
 * Queries a trade's status through minebex.trade.status.get, with parameters in mUrlParams and a
 * PayResult reply. It also returns a fixed router string.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.trade.model.PayResult;

/**
 * 获取trade状态
 */
public class GetTradeStatusRequest extends BaseApiRequest<PayResult> {

	public GetTradeStatusRequest() {
		this.setApiMethod("minebex.trade.status.get");
	}

	@Override
	public String getRouter(){
		return "bb/trade/pay_success";
	}

	public final GetTradeStatusRequest setTid(String tid) {
		this.mUrlParams.put("tid", tid);
		return this;
	}

	public final GetTradeStatusRequest setPresellStep(int presellStep) {
		// A presellStep of 0 leaves presell_step out. Any other value, negatives included, is
		// sent.
		if (presellStep != 0) {
			this.mUrlParams.put("presell_step", presellStep);
		}
		return this;
	}
}
