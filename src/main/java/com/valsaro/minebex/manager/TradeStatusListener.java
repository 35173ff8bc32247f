/*
 * Handles each trade-status polling reply. Only a successful reply whose data equals "DONE" has
 * any effect: it cancels the manager's poll timer, marks the trade paid (status 2) and reports
 * code 0. onComplete and onError do nothing, so an unfinished status or an error reaches no
 * listener. pollTimer must be set when "DONE" arrives, since it is not checked for null.
 */
package com.valsaro.minebex.manager;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.utils.Logger;

class TradeStatusListener implements ApiRequestListener {

	final TradeManager tradeManager;
	private TradeResult<Integer> result;

	TradeStatusListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
		result = new TradeResult<Integer>(4);
	}

	@Override
	public void onSuccess(Object obj) {
		handleStatus((CommonData) obj);
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(Exception e) {
	}

	// 订单状态轮询
	public void handleStatus(CommonData data) {
		Logger.info("tradelog", data.toString());
		if (data.success && TextUtils.equals(data.data, "DONE")) {
			// 订单支付成功
			tradeManager.pollTimer.cancel();
			tradeManager.tradeInfo.status = 2;
			result.code = 0;
			if (tradeManager.listener != null) {
				tradeManager.listener.onTradeResult(result);
			}
		}
	}
}
