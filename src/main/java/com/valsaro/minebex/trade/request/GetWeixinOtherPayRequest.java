/*
 * A GET request for minebex.trade.daifu.share.get, parsed as WeixinOtherPrepay. It takes tid and
 * token as URL parameters.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.WeixinOtherPrepay;

public class GetWeixinOtherPayRequest extends BaseApiRequest<WeixinOtherPrepay> {

	public GetWeixinOtherPayRequest() {
		this.setApiMethod("minebex.trade.daifu.share.get");
		this.setRequestType(NetRequest.RequestType.GET);
	}
	
	public final GetWeixinOtherPayRequest setTid(String tid) {
		// Any exception from put is printed and swallowed, so the chain continues without the tid.
		try {
			this.mUrlParams.put("tid",tid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public final GetWeixinOtherPayRequest setToken(String token) {
		try {
			this.mUrlParams.put("token",token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
