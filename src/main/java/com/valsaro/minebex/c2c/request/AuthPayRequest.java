/*
 * Builds a POST call to the realname auth pay API method, with a CommonData response; each of the
 * four setters puts one value into the entity parameters.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AuthPayRequest extends BaseApiRequest<CommonData> {

	public AuthPayRequest() {
		setApiMethod("minebex.ctc.user.realname.auth.pay");
        setRequestType(NetRequest.RequestType.POST);
	}
	
	/**
	 * The three setters that return AuthPayRequest can be chained in any order.
	 */
	public AuthPayRequest setCardBoundCalls(String cardBoundCalls) {
		mEntityParams.put("card_bound_calls", cardBoundCalls);
		return this;
	}
	
	public AuthPayRequest setToken(String token) {
		mEntityParams.put("token", token);
		return this;
	}
	
	public AuthPayRequest setValidCode(String validCode) {
		mEntityParams.put("valid_code", validCode);
		return this;
	}
	
	/**
	 * Declared to return BaseApiRequest, so chaining after this call reaches only base-class
	 * methods, not the other setters here.
	 */
	public BaseApiRequest setExternalRefNumber(String number) {
		mEntityParams.put("external_ref_number", number);
		return this;
	}
}
