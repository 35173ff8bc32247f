/*
 * Builds a POST request for the API method "minebex.user.tel.change". The new number and the SMS
 * code are carried as the entity parameters "new_tel" and "code".
 */
package com.valsaro.minebex.mine.accountandsecurity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SecurityNewPhoneRequest extends BaseApiRequest<CommonData> {

	public SecurityNewPhoneRequest() {
		setApiMethod("minebex.user.tel.change");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	public void setNewPhoneParams(String newPhone, String code) {
		// If put throws, the error is only printed, and the request may go out missing one or both
		// parameters.
		try {
			mEntityParams.put("new_tel", newPhone);
			mEntityParams.put("code", code);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
