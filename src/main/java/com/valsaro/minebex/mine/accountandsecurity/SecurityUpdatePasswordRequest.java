/*
 * Builds a POST request for "minebex.user.passwd.update". The old and new passwords, plus an
 * optional confirmation, are joined with three spaces, encrypted with SecurityUtils.desEncrypt,
 * and sent as the single "passport" parameter.
 */
package com.valsaro.minebex.mine.accountandsecurity;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 修改密码的请求
 */
public class SecurityUpdatePasswordRequest extends BaseApiRequest<CommonData> {
	
	public SecurityUpdatePasswordRequest() {
		setApiMethod("minebex.user.passwd.update");
		setRequestType(NetRequest.RequestType.POST);
	}
	
	public void setPassport(String old, String new1) {
		// For example, "a" and "b" become "a   b" before encryption.
		String passport = old + "   " + new1;
		try {
			// If encryption fails, the error is printed and no passport parameter is set.
			mEntityParams.put("passport", SecurityUtils.desEncrypt(passport));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPassportWithConfirm(String old, String new1, String two) {
		// Same as setPassport with a third field: "a", "b" and "b" become "a   b   b".
		String passport = old + "   " + new1 + "   " + two;
		try {
			mEntityParams.put("passport", SecurityUtils.desEncrypt(passport));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
