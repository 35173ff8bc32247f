/*
 * GET request for the current user's blocked-user list, answered as IMShieldUserList.
 */
package com.valsaro.minebex.message.im.imrequest;

import com.valsaro.minebex.message.im.immodel.IMShieldUserList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取屏蔽用户列表
 * 
 */
public class GetShieldUsersRequest extends BaseApiRequest<IMShieldUserList>{

	public GetShieldUsersRequest(){
		setApiMethod("minebex.im.user.correlate.info.get");
		setRequestType(NetRequest.RequestType.GET);
		// Only the first page of at most 100 entries is asked for; nothing here moves on to later
		// pages.
		mUrlParams.put("page", 1);
		mUrlParams.put("page_size", 100);
	}
}
