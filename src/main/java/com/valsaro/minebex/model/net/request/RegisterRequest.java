/*
 * Builds the POST registration request, with the reply parsed as RegisterData; the constructor
 * adds the channel as bd, and either of two setters packs the credentials into an encrypted
 * passport parameter.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.RegisterData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.DeviceInfo2;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 用户注册接口
 */
public class RegisterRequest extends BaseApiRequest<RegisterData> {

	public RegisterRequest() {
		setApiMethod("minebex.user.register");
		setRequestType(NetRequest.RequestType.POST);
		// Because this is put in the constructor, bd is set whichever credential setter is used
		// afterwards.
		mEntityParams.put("bd", DeviceInfo2.getChannel());
	}

	public RegisterRequest setEmailAndPwd(String email, String pwd) {
		try {
			mEntityParams.put("passport", SecurityUtils.desEncrypt(email+"   "+pwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public RegisterRequest setPhoneAndPwdCode(String phone, String pwd, String code, boolean isCodePic) {
		try {
			// When isCodePic is true, a fourth field, pic, is appended with the same three-space
			// separator; for example, "p", "w" and "c" give "p   w   c   pic", and otherwise "p
			// w   c".
			String picStr = isCodePic ? "   pic" : "";
			mEntityParams.put("passport", SecurityUtils.desEncrypt(phone+"   "+pwd+"   "+code + picStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
