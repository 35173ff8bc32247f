/*
 * Builds a POST request to "minebex.user.tel.verify" that sends the given SMS code as the "code"
 * entity parameter.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class VerifyPhoneRequest extends BaseApiRequest<CommonData>{
	public VerifyPhoneRequest(String smsCode){
		super();
		setApiMethod("minebex.user.tel.verify");
		setRequestType(NetRequest.RequestType.POST);
		mEntityParams.put("code", smsCode);
	}
}
