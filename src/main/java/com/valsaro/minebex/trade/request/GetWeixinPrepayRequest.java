/*
 * Builds a POST request for a Weixin prepay order, sending trade id and fee as one encrypted
 * field.
 */
package com.valsaro.minebex.trade.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.WeixinPrepay;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetWeixinPrepayRequest extends BaseApiRequest<WeixinPrepay> {

	public GetWeixinPrepayRequest() {
		setApiMethod("minebex.weixin.prepay.get");
		setRequestType(NetRequest.RequestType.POST);
	}

	/**
	 * Joins the two values with "|", so "T1" and "9.90" give "T1|9.90", then encrypts with
	 * SecurityUtils.desEncrypt; if that throws, trade_data stays unset and this is still returned.
	 */
	public GetWeixinPrepayRequest setTradeData(String real_tid, String total_fee) {
		try {
			String tradeId = real_tid;
			String tradeInfo = total_fee;
			tradeId = SecurityUtils.desEncrypt(tradeId + "|" + tradeInfo);
			mEntityParams.put("trade_data", tradeId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

}
