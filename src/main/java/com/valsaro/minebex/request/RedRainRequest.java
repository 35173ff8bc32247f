/*
 * Builds a GET request that returns RedRainModel for an API method name the caller supplies, and
 * also sends that name as the method URL parameter.
 */
package com.valsaro.minebex.request;

import com.valsaro.minebex.model.RedRainModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class RedRainRequest extends BaseApiRequest<RedRainModel> {
	public RedRainRequest(String api) {
		setApiMethod(api);
		setRequestType(NetRequest.RequestType.GET);
		mUrlParams.put("method", api);
	}

}
