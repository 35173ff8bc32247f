/*
 * Receives the third-party payment handler's outcome and reports it as step 3. On success it
 * starts status polling before it notifies the listener, because the final confirmation comes from
 * polling. Each call builds a fresh TradeResult, so the two outcomes never share state.
 */
package com.valsaro.minebex.manager;

import com.valsaro.minebex.settlement.payapi.PayHandler;

class PayResultListener implements PayHandler.PayCallback {

	final TradeManager tradeManager;

	PayResultListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
	}

	@Override
	public void onSuccess(String result) {
		tradeManager.startPolling();
		TradeResult<String> ret = new TradeResult<String>();
		ret.step = 3;
		ret.code = 0;
		if (tradeManager.listener != null) {
			tradeManager.listener.onTradeResult(ret);
		}
	}

	@Override
	public void onFailure(String msg) {
		TradeResult<String> ret = new TradeResult<String>();
		ret.step = 3;
		ret.code = 1;
		ret.message = msg;
		if (tradeManager.listener != null) {
			tradeManager.listener.onTradeResult(ret);
		}
	}
}
