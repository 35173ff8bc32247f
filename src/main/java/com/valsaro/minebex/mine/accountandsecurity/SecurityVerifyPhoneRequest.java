/*
 * Builds a POST request for "minebex.user.tel.change.verify". Only the entered SMS code is sent,
 * as the "code" entity parameter.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SecurityVerifyPhoneRequest extends BaseApiRequest<CommonData>{
	public SecurityVerifyPhoneRequest() {
		setApiMethod("minebex.user.tel.change.verify");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	public void setVerifyCode(String code) {
		try {
			// A failure here is printed and swallowed, so the request would be sent without a
			// code.
			mEntityParams.put("code", code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
