/*
 * Builds the POST request that deletes a trade, where setTradeId puts the int id under tid and
 * returns nothing.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DelTradeRequest extends BaseApiRequest<CommonData>{
	public DelTradeRequest(){
		setApiMethod("minebex.trade.del");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	public void setTradeId(int id){
		mEntityParams.put("tid", id);
	}
}
