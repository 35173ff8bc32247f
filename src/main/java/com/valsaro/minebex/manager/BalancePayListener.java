/*
 * Handles the reply to the balance-payment request. A successful reply marks the shared trade info
 * as paid (status 2) and sets code 0. A failed reply or a request error sets code 1 with a
 * message. The result reaches the TradeManager's listener only from onComplete, so the code needs
 * onComplete to follow onSuccess or onError.
 */
package com.valsaro.minebex.manager;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class BalancePayListener implements ApiRequestListener {

	final TradeManager tradeManager;
	private TradeResult<Integer> result;

	BalancePayListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
		// One result object is kept for the listener's lifetime; the constructor argument differs
		// per listener class (create 1, update 2, process 8, here 9).
		result = new TradeResult<Integer>(9);
	}

	@Override
	public void onSuccess(Object obj) {
		handleBalancePay((CommonData) obj);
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
		result.message = "使用余额支付失败";
	}

	// 使用余额支付
	public void handleBalancePay(CommonData data) {
		if (data.success) {
			tradeManager.tradeInfo.status = 2;
			result.code = 0;
		} else {
			result.code = 1;
			result.message = data.message;
		}
	}

}
