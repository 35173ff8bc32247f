/*
 * Builds a POST call to the minebex.ctc.user.realname.auth API method, with a BankNumberResult
 * response and one entity parameter.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.mine.realnameauth.BankNumberResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AuthBankNumberRequest extends BaseApiRequest<BankNumberResult> {

	public AuthBankNumberRequest() {
		setApiMethod("minebex.ctc.user.realname.auth");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	/**
	 * Stores the card number under card_number and returns this for chaining.
	 */
	public AuthBankNumberRequest setCardNumber(String cardNumber) {
		mEntityParams.put("card_number", cardNumber);
		return this;
	}
}
