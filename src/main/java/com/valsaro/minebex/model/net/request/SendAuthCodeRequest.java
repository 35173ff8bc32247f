/*
 * Builds a POST request for the "minebex.user.open.app.auth" API method. The source is stored as
 * given, while the auth code is first URL-encoded as UTF-8 and then passed through
 * SecurityUtils.desEncrypt. Both setters return this, so calls can be chained.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.AuthCodeData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.net.URLEncoder;

public class SendAuthCodeRequest extends BaseApiRequest<AuthCodeData>{
	public SendAuthCodeRequest() {
		setApiMethod("minebex.user.open.app.auth");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	public SendAuthCodeRequest setSource(String source){
		mEntityParams.put("source", source);
		return this;
	}
	   public SendAuthCodeRequest setAuthCode(String code){
	        try{
	            mEntityParams.put("code", SecurityUtils.desEncrypt(URLEncoder.encode(code,"utf-8")));
	        }catch(Exception e){
	        	e.printStackTrace();
	        }
	        return this;
	   }
}
