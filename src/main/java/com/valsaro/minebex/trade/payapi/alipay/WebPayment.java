/*
 * A variant of the Alipay flow with its own eager singleton and failure messages. doPay checks the
 * same two keys and keeps the activity in payActivity. onRequestSuccess starts the inherited
 * PaymentThread with the returned url, so results arrive through AlipayPayment's handler. It has
 * no withholdSign branch.
 */
package com.valsaro.minebex.trade.payapi.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.trade.model.PayData;

import java.util.Map;

/**
 * 支付宝 - 蚂蚁花呗
 * **/
public final class WebPayment extends AlipayPayment {
	private static WebPayment instance = new WebPayment();
	public static WebPayment getWebInstance(){
		return instance;
	}
	
	private WebPayment(){
	}	

	@Override
	public final void doPay(Activity activity,Map<String, String> paramsMap) {
		if (!paramsMap.containsKey("out_trade_no")) {
			callback.onFailure("蚂蚁花呗支付失败[参数缺失]");
			return;
		}
		
		if (!paramsMap.containsKey("total_fee")) {
			callback.onFailure("蚂蚁花呗支付失败[参数缺失]");
			return;
		}

		//传入activity到全局变量中
		this.payActivity=activity;
		RequestSender.send(buildRequest(paramsMap));  
	}
	
	@Override
	public final void onRequestSuccess(PayData prepayInfo) {
		// parase data
		if (prepayInfo != null && prepayInfo.success && prepayInfo.data != null
				&& !TextUtils.isEmpty(prepayInfo.data.url)) {
			// The thread gets payActivity, which this class's doPay sets, not the parent's
			// activity field.
			new PaymentThread(payActivity, prepayInfo.data.url).start();
		}else {
			callback.onFailure("蚂蚁花呗支付失败");
		}
	}

	@Override
	public final void onRequestError() {
		callback.onFailure("蚂蚁花呗支付失败");
	}
	
	private Activity payActivity;// 临时存储用于多线程
}
