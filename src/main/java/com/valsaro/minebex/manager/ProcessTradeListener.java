/*
 * Handles the reply to the process-trade request. On success, any non-empty list of pay methods is
 * pushed into the global config. The reply's timestamp and sign replace those in the shared trade
 * info, so later update requests send them. The reply is also returned as data with code 0. A
 * reply failure or a request error gives code 1 with no message, delivered from onComplete.
 */
package com.valsaro.minebex.manager;

import com.valsaro.minebex.model.ProcessResult;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.config.ConfigManager;

class ProcessTradeListener implements ApiRequestListener {

	final TradeManager tradeManager;
	private TradeResult<ProcessResult> result;

	ProcessTradeListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
		result = new TradeResult<ProcessResult>(8);
	}

	@Override
	public void onSuccess(Object obj) {
		handleProcess((ProcessResult) obj);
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
	}

	// 处理订单
	public void handleProcess(ProcessResult data) {

		if (data.success) {
			if (data.mPayMethods != null && !data.mPayMethods.isEmpty()) {
				ConfigManager.getInstance().updatePayMethods(data.mPayMethods);
			}
			// The create and update requests read tradeInfo.timestamp and tradeInfo.sign, so these
			// values must be stored before a later call.
			tradeManager.tradeInfo.timestamp = data.timestamp;
			tradeManager.tradeInfo.sign = data.sign;
			result.code = 0;
			result.data = data;
		} else {
			result.code = 1;
		}
	}
}
