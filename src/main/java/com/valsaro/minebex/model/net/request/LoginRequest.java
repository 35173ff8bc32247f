/*
 * Builds the POST login request, with the reply parsed as CommonData; each login setter packs its
 * credentials into one passport entity parameter through SecurityUtils.desEncrypt, so if both are
 * called only the last value is kept.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 用户登陆接口
 */
public class LoginRequest extends BaseApiRequest<CommonData> {
    public LoginRequest() {
        setApiMethod("minebex.user.auth");
        setRequestType(NetRequest.RequestType.POST);
    }

    public LoginRequest setEmailAndPwd(String email, String pwd) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(email + "   " + pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public LoginRequest setFastLogin(String phone, String code) {
        try {
            // A third field, the literal tel, is added, so the phone and code become "phone   code
            // tel" before encryption.
            mEntityParams.put("passport", SecurityUtils.desEncrypt(phone + "   " + code + "   " + "tel"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
