/*
 * POST request that blocks or unblocks a user and is answered as CommonData.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 屏蔽或取消屏蔽用户
 * 
 */
public class SetShieldUserRequest extends BaseApiRequest<CommonData> {

	public SetShieldUserRequest(){
		setApiMethod("minebex.im.user.shield.operate");
		// The constructor adds no URL or body parameters of its own.
		setRequestType(NetRequest.RequestType.POST);
	}
}
