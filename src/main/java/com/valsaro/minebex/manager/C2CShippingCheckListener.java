/*
 * Handles the reply to the C2C shipping-fee check. The reply is always attached as result data, so
 * a caller can read it on success or on failure. Success gives code 0. Any reply failure gives
 * code 4 with the server message, and only a request error gives code 1. The result reaches the
 * TradeManager's listener from onComplete.
 */
package com.valsaro.minebex.manager;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.CheckC2CShippingData;

class C2CShippingCheckListener implements ApiRequestListener{

	final TradeManager tradeManager;
	private TradeResult<CheckC2CShippingData> result;

	C2CShippingCheckListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
		result = new TradeResult<CheckC2CShippingData>(12);
	}

	@Override
	public void onSuccess(Object obj) {
		handleC2CShipping((CheckC2CShippingData) obj);
	}

	@Override
	public void onComplete() {
		if (tradeManager.listener != null) {
			tradeManager.listener.onTradeResult(result);
		}
	}

	@Override
	public void onError(Exception e) {
		result.code = 1;
		result.message = "获取运费信息失败";
	}

	// 处理C2C运费查询结果
	public void handleC2CShipping(CheckC2CShippingData data) {
		result.data = data;
		if (data.success) {
			result.code = 0;
		} else {
			result.code = 4;
			result.message = data.message;
		}
	}
}
