/*
 * Posts a request for upload parameters as UpyunParam. Its upsign body parameter is an encrypted
 * signature built by setUpsign.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.UpyunParam;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetUpyunParamRequest extends BaseApiRequest<UpyunParam> {

	public GetUpyunParamRequest() {
		setApiMethod("minebex.outer.upyun.param.get");
		setRequestType(NetRequest.RequestType.POST);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public GetUpyunParamRequest setUpsign(String path, int expire, int fileSize, String key) {
		try {
			// For example, path "/a.jpg", expire 600, size 2048 and key "k" give
			// "/a.jpg;600;2048;k" before encryption.
			String str = String.format("%s;%d;%d;%s", path, expire, fileSize, key);
			String upsign = SecurityUtils.desEncrypt(str);
			mEntityParams.put("upsign", upsign);
		} catch (Exception e) {
			// A failure is only printed, so upsign stays unset and the request is still returned.
			e.printStackTrace();
		}
		return this;
	}

}
