/*
 * Callback through which trade steps report a TradeResult.
 */
package com.valsaro.minebex.manager;

/**
 * 交易结果回调，见 TradeManager.setListener。
 */
public interface TradeListener {
	void onTradeResult(TradeResult result);
}
