/*
 * Configures a GET request to minebex.user.devices.get whose response is parsed into a DeviceList,
 * with no parameters set here.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.member.accountandsecurity.model.DeviceList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetDevicesRequest extends BaseApiRequest<DeviceList> {

	public GetDevicesRequest() {
		setRequestType(NetRequest.RequestType.GET);
		setApiMethod("minebex.user.devices.get");
	}
}
