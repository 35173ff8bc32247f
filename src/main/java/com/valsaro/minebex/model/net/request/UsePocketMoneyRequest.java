/*
 * Applies pocket money to one item by POSTing its iid, given as a string, to the pocket money use
 * method. The reply is parsed as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UsePocketMoneyRequest extends BaseApiRequest<CommonData> {

	public UsePocketMoneyRequest() {
		setApiMethod("minebex.pocket.money.use");
		setRequestType(NetRequest.RequestType.POST);
	}

	public UsePocketMoneyRequest setiid(String iid) {
		mEntityParams.put("iid", iid);
		return this;
	}

}
