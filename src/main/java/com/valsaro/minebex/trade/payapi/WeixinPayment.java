/*
 * Runs a WeChat app payment. doPay lazily creates and registers the IWXAPI, checks the client's
 * reported API level and the two required order keys, then sends the request built from the
 * parameters with RequestSender. onRequestSuccess copies the prepay fields into a WeixinPrepay and
 * then into an SDK PayReq, which api.sendReq hands to the client. Each failed step reports to the
 * inherited callback. onSuccess and onFailure forward to that callback only when it is set.
 */
package com.valsaro.minebex.trade.payapi;

import android.app.Activity;
import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.trade.model.PayData;
import com.valsaro.minebex.trade.model.WeixinPrepay;
import com.valsaro.minebex.utils.Consts;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付
 */
public final class WeixinPayment extends BasePayHandler implements BasePayHandler.PayCallback{
	/**
	 * Set by the first doPay and kept by the singleton from then on. onRequestSuccess uses it, so
	 * a doPay on this instance must come first.
	 */
	private IWXAPI api;

	@Override
	public final void onSuccess(String tradeState) {
		if (callback != null){
			callback.onSuccess(tradeState);
		}
	}

	@Override
	public final void onFailure(String errorMsg) {
		if (callback != null){
			callback.onFailure(errorMsg);
		}
	}

	/**
	 * 微信单例模式
	 */
	private static WeixinPayment instance = new WeixinPayment();

	/**
	 * getWeixinInstance 获取微信支付类
	 * 
	 * @return WeixinPayment
	 */
	public static WeixinPayment getWeixinInstance() {
		return instance;
	}

	private WeixinPayment() {
	}

	@Override
	protected final void doPay(Activity activity,Map<String, String> paramsMap) {
		// 容错
		if (api == null) {
			// The application context is passed, so the cached api is not tied to the activity
			// that paid first.
			api = WXAPIFactory.createWXAPI(activity.getApplicationContext(),
					Consts.getWxAppId());
			api.registerApp(Consts.getWxAppId());
		}

		// 微信客户端是否支持支付
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		// If the reported level is below the threshold, the method fails before any server
		// request.
		if (!isPaySupported) {
			callback.onFailure("未安装微信或版本较低, 不能使用微信支付");
			return;
		}

		// Only the presence of the keys is checked. A null or empty value still passes.
		if (!paramsMap.containsKey("out_trade_no") || !paramsMap.containsKey("total_fee")) {
			callback.onFailure("微信支付失败");
			return;
		}

		RequestSender.send(buildRequest(paramsMap));
	}

	@Override
	public final void onRequestSuccess(PayData prepayInfo) {
		// A reply with no data or an empty prepayId fails. Other fields such as sign are copied as
		// given, without checks.
		if (prepayInfo == null || prepayInfo.data == null
				|| TextUtils.isEmpty(prepayInfo.data.prepayId)) {
			callback.onFailure("微信支付失败");
			return;
		}

		// 处理PayData model，提取所需参数
		WeixinPrepay prepay = new WeixinPrepay();
		prepay.appId = prepayInfo.data.appId;
		prepay.nonceStr = prepayInfo.data.nonceStr;
		prepay.timeStamp = prepayInfo.data.timeStamp;
		prepay.partnerId = prepayInfo.data.partnerId;
		prepay.prepayId = prepayInfo.data.prepayId;
		prepay.sign = prepayInfo.data.sign;

		// 拼装request model
		PayReq req = new PayReq();
		req.appId = prepay.appId;
		req.partnerId = prepay.partnerId;
		req.prepayId = prepay.prepayId;
		req.nonceStr = prepay.nonceStr;
		// PayReq takes a string, so a timeStamp of 123456 becomes "123456".
		req.timeStamp = String.valueOf(prepay.timeStamp);
		// A constant, not taken from the server reply.
		req.packageValue = "Sign=WXPay";
		req.sign = prepay.sign;

		api.sendReq(req);
	}

	@Override
	public final void onRequestError() {
		callback.onFailure("微信支付失败");
	}
}
