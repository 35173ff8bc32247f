/*
 * Builds a POST request for the txyun parameter method; setUpsign adds an encrypted upsign
 * parameter and returns the request for chaining.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;
import com.valsaro.minebex.utils.imgupload.txyun.TxyunParam;

public class GetTxyunParamRequest extends BaseApiRequest<TxyunParam> {

	public GetTxyunParamRequest() {
		setApiMethod("minebex.outer.txyun.param.get");
		setRequestType(NetRequest.RequestType.POST);
	}

	public GetTxyunParamRequest setUpsign(String path, int expire, int fileSize, String key) {
		try {
			// The four values are joined in order with semicolons, e.g. "a/b.jpg;600;2048;k". On
			// any exception nothing is put, and the same request is returned.
			String str = String.format("%s;%d;%d;%s", path, expire, fileSize, key);
			String upsign = SecurityUtils.desEncrypt(str);
			mEntityParams.put("upsign", upsign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

}
