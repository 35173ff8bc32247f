/*
 * Configures a POST request to minebex.user.device.expire whose response is read as CommonData,
 * with no parameters set here.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class DeleteDeviceRequest extends BaseApiRequest<CommonData> {

	public DeleteDeviceRequest() {
		setApiMethod("minebex.user.device.expire");
		setRequestType(NetRequest.RequestType.POST);
	}
}
