/*
 * Builds a POST request for the user shield operation. It sends the target uid and an operation
 * type in the entity parameters.
 */
package com.valsaro.minebex.module.c2c.im.imrequest;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * Description: 屏蔽用户申请
 */
public class SetShieldUserRequest extends BaseApiRequest<CommonData> {
	public SetShieldUserRequest() {
		setApiMethod("minebex.im.user.shield.operate");
		setRequestType(BaseApiRequest.RequestType.POST);
	}

	public SetShieldUserRequest setShieldUid(String uid){
		mEntityParams.put("shield_uid", uid);
		return this;
	}

	public SetShieldUserRequest setType(int type){
		// The type goes out as its decimal string, so 1 becomes "1". Its meaning and range are not
		// checked here.
		mEntityParams.put("type", String.valueOf(type));
		return this;
	}
}
