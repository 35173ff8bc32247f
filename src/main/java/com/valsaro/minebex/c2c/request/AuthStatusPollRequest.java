/*
 * Builds a GET call to the minebex.ctc.user.robin.auth.get API method, with a CommonData response.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AuthStatusPollRequest extends BaseApiRequest<CommonData> {

	public AuthStatusPollRequest() {
		setApiMethod("minebex.ctc.user.robin.auth.get");
		setRequestType(NetRequest.RequestType.GET);
	}
	
	/**
	 * Writes to mUrlParams rather than mEntityParams, which matches this request's GET type;
	 * returns this for chaining.
	 */
	public AuthStatusPollRequest setOuterTid(String outerTid) {
		mUrlParams.put("outer_tid", outerTid);
		return this;
	}
}
