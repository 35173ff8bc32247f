/*
 * Runs an Alipay payment in two stages. doPay checks the order keys, keeps the activity and sends
 * the built request with RequestSender. onRequestSuccess then does one of two things: when
 * withholdSign is "1" it opens the returned url with a VIEW intent, otherwise it starts a
 * PaymentThread that calls PayTask.payV2 off the main thread. That thread posts exactly one
 * Message to the handler, what 0 on an exception or 1 with the result map. handleMessage turns it
 * into an inherited callback call on the handler's thread.
 */
package com.valsaro.minebex.trade.payapi.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.payapi.BasePayHandler;
import com.valsaro.minebex.utils.Logger;

import java.util.Map;

/**
 * 支付宝支付
 * **/
public class AlipayPayment extends BasePayHandler {
	/**
	 * 支付宝 - 客户端钱包
	 */
	private static AlipayPayment instance;//单例方法

	protected AlipayPayment(){
	}

	/**
	 * Creates the instance on the first call. WebPayment, a subclass, keeps its own separate
	 * static instance.
	 */
	public static AlipayPayment getInstance(){
		if(instance == null)
			instance = new AlipayPayment();
		return instance;
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public final void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {// 调用异常，支付失败
					callback.onFailure("连接支付宝服务器失败");
					break;
				}
				case 1: {
					// 处理返回结果
					AlipayResult avo = new AlipayResult((Map<String, String>) msg.obj);

					String resultStatus = avo.resultStatus;
					// 判断resultStatus为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.isEmpty(resultStatus)) {
						callback.onFailure("支付失败");
						return;
					}

					// Both 9000 and 8000 go to onSuccess with the raw result string, so the state
					// a caller receives may still be unconfirmed.
					if (TextUtils.equals(resultStatus, "9000")) {
						Logger.info("alipay result",avo.result);
						callback.onSuccess(avo.result);
					} else if (TextUtils.equals(resultStatus, "8000")) {
						// 支付结果确认中
						Logger.info("alipay result",avo.result);
						callback.onSuccess(avo.result);
					}else {
						// Any other non-empty status gets the same generic failure message.
						callback.onFailure("支付失败");
					}
					break;
				}
			}
		};
	};

	@Override
	public void doPay(Activity activity,Map<String, String> paramsMap) {	
		// Each missing key fails with the same message, and no request is sent.
		if (!paramsMap.containsKey("out_trade_no")) {
			callback.onFailure("支付宝支付失败[参数缺失]");
			return;
		}
		
		if (!paramsMap.containsKey("total_fee")) {
			callback.onFailure("支付宝支付失败[参数缺失]");
			return;
		}
		
		//传入activity到全局变量中
		this.activity = activity;
		//请求网络
		RequestSender.send(buildRequest(paramsMap));
	}
	
	@Override
	public void onRequestSuccess(PayData prepayInfo) {
		if (prepayInfo == null || !prepayInfo.success || prepayInfo.data == null
				|| TextUtils.isEmpty(prepayInfo.data.url)) {
			callback.onFailure("支付宝支付失败");
			return;
		}

		// 如果是签约，使用浏览器支付
		if (!TextUtils.isEmpty(prepayInfo.data.withholdSign)
				&& TextUtils.equals(prepayInfo.data.withholdSign, "1")) {
			// On this path the SDK is not used. If no app can handle the intent, startActivity
			// throws and onFailure fires. No onSuccess is sent from here.
			try {
				Uri uri = Uri.parse(prepayInfo.data.url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}catch (Exception e){
				e.printStackTrace();
				callback.onFailure("未安装支付宝或版本较低，支付失败");
			}
			return;
		}

		// Uses the activity stored by doPay, so doPay must have run on this instance before the
		// reply arrives.
		new PaymentThread(activity, prepayInfo.data.url).start();
	}

	@Override
	public void onRequestError() {
		callback.onFailure("支付宝支付失败");
	}
	
	// 临时存储用于多线程
	public Activity activity;		
	/**
	 * Holds its own copies of the activity and url. It blocks on payV2 and always sends its
	 * Message in finally, so the handler is answered once per run.
	 */
	public final class PaymentThread extends Thread {

		private Activity activity;
		private String url;

		PaymentThread(Activity activity, String url) {
			this.activity = activity;
			this.url = url;
		}

		@Override
		public final void run() {
			Message msg = Message.obtain();
			try {
				PayTask alipay = new PayTask(activity);
				Map<String, String> result = alipay.payV2(url, true);

				msg.what = 1;
				msg.obj = result;
			} catch (Exception e) {
				// what 0 makes the handler report a connection failure, whatever the exception
				// type.
				msg.what = 0;
				msg.obj = e;
			} finally {
				handler.sendMessage(msg);
			}
		}
	}
}
