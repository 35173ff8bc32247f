/*
 * POST to minebex.user.quick.join, the same method BindPhoneRequest uses; the two differ only in
 * what the passport holds.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 一键登录后绑定邮箱
 */
public class BindEmailRequest extends BaseApiRequest<CommonData> {
    public BindEmailRequest() {
        setApiMethod("minebex.user.quick.join");
        setRequestType(NetRequest.RequestType.POST);
    }

    public BindEmailRequest setToken(String token) {
        mEntityParams.put("token", token);
        return this;
    }

    public BindEmailRequest setEmailAndPwd(String email, String pwd) {
        try {
            // Email and password are joined by three spaces, e.g. user and pw become "user   pw",
            // and then encrypted; if an exception is thrown, no passport is set.
            mEntityParams.put("passport", SecurityUtils.desEncrypt(email + "   " + pwd));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
