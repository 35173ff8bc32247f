/*
 * Builds a POST request that updates a user's password. The phone number, new password and
 * verification code travel together as a single DES-encrypted "passport" value.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class UpdatePasswordRequest extends BaseApiRequest<CommonData>{
	public UpdatePasswordRequest() {
		setApiMethod("minebex.user.passwd.update");
		setRequestType(NetRequest.RequestType.POST);
	}
    public UpdatePasswordRequest setTelPwdCode(String tel, String passwd, String code){
        try{
        	// The parts are joined with three spaces each, so tel "a", passwd "b" and code "c"
        	// become "a   b   c" before encryption. On failure the trace is printed and "passport"
        	// is not set by this call.
        	mEntityParams.put("passport", SecurityUtils.desEncrypt(tel + "   "+ passwd + "   " +code));
        }catch(Exception e){
        	e.printStackTrace();
        }
        return this;
    }

}
