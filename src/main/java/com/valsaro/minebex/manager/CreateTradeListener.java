/*
 * Handles the reply to the regular create-trade request with the same branches as the C2C variant.
 * On success, the trade id, sign and timestamp go into the shared trade info and its status
 * becomes 1. "shipping_deny" gives code 4 with the reply as data. A "WAIT:" prefix raises
 * retryCount and gives code 5. Any other failure gives code 1 with the server message. onComplete
 * forwards the result.
 */
package com.valsaro.minebex.manager;

import android.text.TextUtils;

import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class CreateTradeListener implements ApiRequestListener {

	final TradeManager tradeManager;
	private TradeResult<TradeCreateResult> result;

	CreateTradeListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
		result = new TradeResult<TradeCreateResult>(1);
	}

	@Override
	public void onSuccess(Object obj) {
		handleCreate((TradeCreateResult) obj);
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
		result.message = "创建订单失败";
	}

	// 创建订单
	public void handleCreate(TradeCreateResult data) {
		if (data.success) {
			tradeManager.tradeInfo.tradeId = data.data;
			tradeManager.tradeInfo.sign = data.sign;
			tradeManager.tradeInfo.timestamp = data.timestamp;
			tradeManager.tradeInfo.status = 1;
			result.code = 0;
		} else if (TextUtils.equals(data.data, "shipping_deny")) {
			// Code 4 marks a refused delivery, separate from a generic failure.
			result.code = 4;
			result.data = data;
		} else if (!TextUtils.isEmpty(data.data) && data.data.startsWith("WAIT:")) {// 需要稍后重试
			tradeManager.tradeInfo.retryCount++;
			result.code = 5;
			result.data = data;
		} else {
			result.code = 1;
			result.message = data.message;
		}
	}
}
