/*
 * Builds a POST request that turns back a trade. The trade id is turned into a decimal string and
 * DES-encrypted under "tid", while the reason is sent as a plain int. setReason returns void, so
 * it cannot be chained.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class TurnBackTradeRequest extends BaseApiRequest<CommonData>{
	public TurnBackTradeRequest(){
		setApiMethod("minebex.trade.turnback");
		setRequestType(NetRequest.RequestType.POST);
	}
	public TurnBackTradeRequest setTradeId(int commentId) {
		try {
			mEntityParams.put("tid", SecurityUtils.desEncrypt(String.valueOf(commentId)));
		} catch (Exception e) {
		}

		return this;
	}
	public void setReason(int reason){
		mEntityParams.put("reason", reason);
	}
}
