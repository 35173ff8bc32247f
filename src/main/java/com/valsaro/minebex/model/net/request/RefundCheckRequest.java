/*
 * Builds the POST request that checks whether a refund can be applied for, identified by oiid,
 * with the reply parsed as CommonData.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 申请退款验证
 *
 */
public class RefundCheckRequest extends BaseApiRequest<CommonData> {
	public RefundCheckRequest() {
		setApiMethod("minebex.order.refund.check");
		setRequestType(NetRequest.RequestType.POST);
	}

	/**
	 * oiid goes into mEntityParams here, whereas the refund detail request puts it into
	 * mUrlParams.
	 */
	public RefundCheckRequest setOIId(int oiId) {
		mEntityParams.put("oiid", oiId);
		return this;
	}
}
