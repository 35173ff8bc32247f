/*
 * Handles the reply to the regular shipping-fee check. The reply is always kept as result data.
 * Success gives code 0. A failure whose data equals "shipping_deny" gives code 4, so the screen
 * can treat a refused delivery apart from other errors. Other failures and request errors give
 * code 1 with a message. onComplete hands the result to the TradeManager's listener.
 */
package com.valsaro.minebex.manager;

import android.text.TextUtils;

import com.valsaro.minebex.model.CheckShippingData;
import com.valsaro.minebex.model.net.request.ApiRequestListener;

class ShippingCheckListener implements ApiRequestListener{

	final TradeManager tradeManager;
	private TradeResult<CheckShippingData> result;

	ShippingCheckListener(TradeManager tradeManager) {
		this.tradeManager = tradeManager;
		result = new TradeResult<CheckShippingData>(10);
	}

	@Override
	public void onSuccess(Object obj) {
		handleShipping((CheckShippingData) obj);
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

	// 处理运费查询结果
	public void handleShipping(CheckShippingData data) {
		result.data = data;
		if (data.success) {
			result.code = 0;
		} else if (TextUtils.equals(data.data, "shipping_deny")) {
			// 不予返回普通错误，而是返回特定的错误码
			result.code = 4;
			result.data = data;
		} else {
			result.code = 1;
			result.message = data.message;
		}
	}
}
