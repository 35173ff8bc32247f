/*
 * Builds the POST request for the user confirm step of a refund; it sends the refund id in the
 * entity parameters and parses the reply as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class RefundConfimShipRequest extends BaseApiRequest<CommonData> {
	public RefundConfimShipRequest() {
		setApiMethod("minebex.order.refund.user.confirm");
		setRequestType(NetRequest.RequestType.POST);
	}

	public RefundConfimShipRequest setId(int id) {
		mEntityParams.put("id", id);
		return this;
	}
}
