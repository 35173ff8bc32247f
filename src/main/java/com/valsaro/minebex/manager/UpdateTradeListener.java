/*
 * Handles the reply to the update-trade request. Success gives code 0. A failed reply gives code 1
 * with the server message, and a request error gives code 1 with a fixed message. onComplete hands
 * the result to the TradeManager's listener when one is set.
 */
package com.valsaro.minebex.manager;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class UpdateTradeListener implements ApiRequestListener {

	final TradeManager tradeManager;
	private TradeResult<String> result;

	UpdateTradeListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
		// The constructor argument 2 is the same value that submitCreateTrade leads to when it
		// updates an existing trade instead of creating one.
		result = new TradeResult<String>(2);
	}

	@Override
	public void onSuccess(Object obj) {
		handleUpdate((CommonData) obj);
	}

	@Override
	public void onComplete() {
		if (tradeManager.listener != null) {
			tradeManager.listener.onTradeResult(result);
		}
	}

	@Override
	public void onError(Exception e) {
		result.message = "更新订单失败";
		result.code = 1;
	}

	// 更新订单
	public void handleUpdate(CommonData data) {
		if (data.success) {
			result.code = 0;
		} else {
			result.code = 1;
			result.message = data.message;
		}
	}
}
