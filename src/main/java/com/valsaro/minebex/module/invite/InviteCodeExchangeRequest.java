/*
 * POST request that redeems an invite code under the method "minebex.user.invite.code.exchange".
 * setInviteCode puts the code into the entity parameters and returns this, so calls can be chained
 * before sending.
 */
package com.valsaro.minebex.module.invite;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class InviteCodeExchangeRequest extends BaseApiRequest<InviteCodeExchangeModel> {

	public InviteCodeExchangeRequest() {
		setApiMethod("minebex.user.invite.code.exchange");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	public InviteCodeExchangeRequest setInviteCode(String code) {
		mEntityParams.put("invite_code", code);
		return this;
	}

}
