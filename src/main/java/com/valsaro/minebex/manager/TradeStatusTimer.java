/*
 * Runs a CountDownTimer whose ticks each replace tradeManager.tradeStatusRequest with a fresh
 * status request for tradeInfo.tradeId, and whose end reports failure to tradeManager.listener. It
 * shares all of that state with TradeManager.
 */
package com.valsaro.minebex.manager;

import android.os.CountDownTimer;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.net.request.GetTradeStatusRequest;

/**
 * 支付后轮询订单状态：每个间隔发一次状态请求，结果由 TradeManager.statusListener 处理；
 * 到时仍未支付成功则以 code 非 0 的第 4 步结果通知。
 */
class TradeStatusTimer extends CountDownTimer {

	private final TradeManager tradeManager;

	TradeStatusTimer(TradeManager tradeManager, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.tradeManager = tradeManager;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Finishing the previous request first keeps at most one status request in flight.
		finishRequest();
		GetTradeStatusRequest request = new GetTradeStatusRequest();
		request.setTradeId(tradeManager.tradeInfo.tradeId);
		request.setRequestListener(tradeManager.statusListener);
		tradeManager.tradeStatusRequest = request;
		MineBexApplication.getApp().getRequestManager().add(request);
	}

	@Override
	public void onFinish() {
		finishRequest();
		TradeResult<Integer> result = new TradeResult<Integer>(4);
		result.code = -1;
		if (tradeManager.listener != null) {
			tradeManager.listener.onTradeResult(result);
		}
	}

	public void stopPolling() {
		finishRequest();
		// cancel stops further ticks and onFinish, so stopping never reports a timeout.
		cancel();
	}

	private void finishRequest() {
		if (tradeManager.tradeStatusRequest != null && !tradeManager.tradeStatusRequest.isFinished) {
			tradeManager.tradeStatusRequest.finish();
		}
		tradeManager.tradeStatusRequest = null;
	}
}
