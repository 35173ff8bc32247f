/*
 * Builds a GET request for upstream SMS data, typed as UpstreamSMS, that carries key and tel as
 * URL parameters through chained setters.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.UpstreamSMS;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetUpstreamSmsRequest extends BaseApiRequest<UpstreamSMS>{

	public GetUpstreamSmsRequest() {
		setRequestType(NetRequest.RequestType.GET);
		setApiMethod("minebex.upstream.sms.get");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Both setters store their strings unchanged, and nothing here checks the phone number's
	 * format.
	 */
	public GetUpstreamSmsRequest setKey(String key){
		mUrlParams.put("key", key);
		return this;
	}
	
	public GetUpstreamSmsRequest setTel(String tel){
		mUrlParams.put("tel", tel);
		return this;
	}
}
