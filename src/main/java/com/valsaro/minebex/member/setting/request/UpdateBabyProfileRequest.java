/*
 * Sets up a POST to the baby-update API method with a CommonData reply, adding no parameters
 * itself.
 */
package com.valsaro.minebex.member.setting.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UpdateBabyProfileRequest extends BaseApiRequest<CommonData> {
	
	public UpdateBabyProfileRequest(){
		setApiMethod("minebex.user.baby.update");
		setRequestType(NetRequest.RequestType.POST);
	}
}
