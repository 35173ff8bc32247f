/*
 * Builds a POST call to the realname tel confirm API method, with a BankGoPayData response and
 * bank_bound_calls and bank_name entity parameters.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.BankGoPayData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AuthPostBankInfoRequest extends BaseApiRequest<BankGoPayData> {

	public AuthPostBankInfoRequest() {
		setApiMethod("minebex.ctc.user.realname.tel.confirm");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	/**
	 * Each setter returns this, so both can be chained after construction.
	 */
	public AuthPostBankInfoRequest setBankBoundCalls(String bankBoundCalls) {
		mEntityParams.put("bank_bound_calls", bankBoundCalls);
		return this;
	}
	
	public AuthPostBankInfoRequest setBankName(String bankName) {
		mEntityParams.put("bank_name", bankName);
		return this;
	}
}
