/*
 * Handles the reply to the C2C create-trade request and sorts it into result codes that the
 * TradeManager's listener receives from onComplete. On success, the new trade id, sign and
 * timestamp are stored in the shared trade info and its status becomes 1, so later update, process
 * and pay calls use them. A "shipping_deny" reply gives code 4 and a "WAIT:" reply gives code 5.
 * Any other failure gives code 1.
 */
package com.valsaro.minebex.manager;

import android.text.TextUtils;

import com.valsaro.minebex.model.TradeCreateResult;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class C2CCreateTradeListener implements ApiRequestListener {

	final TradeManager tradeManager;
	private TradeResult<TradeCreateResult> result;

	C2CCreateTradeListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
		result = new TradeResult<TradeCreateResult>(1);
	}

	@Override
	public void onSuccess(Object obj) {
		handleC2CCreate((TradeCreateResult) obj);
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
	public void handleC2CCreate(TradeCreateResult data) {
		if (data.success) {
			tradeManager.tradeInfo.tradeId = data.data;
			tradeManager.tradeInfo.sign = data.sign;
			tradeManager.tradeInfo.timestamp = data.timestamp;
			tradeManager.tradeInfo.status = 1;
			result.code = 0;
		} else if (TextUtils.equals(data.data, "shipping_deny")) {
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
