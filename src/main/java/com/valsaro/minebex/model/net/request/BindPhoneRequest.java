/*
 * POST to minebex.user.quick.join with a token and a passport built from the phone number and a
 * code.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 一键登录时绑定手机号
 */
public class BindPhoneRequest extends BaseApiRequest<CommonData> {
    public BindPhoneRequest() {
        setApiMethod("minebex.user.quick.join");
        setRequestType(NetRequest.RequestType.POST);
    }

    public BindPhoneRequest setToken(String token) {
        mEntityParams.put("token", token);
        return this;
    }

    public BindPhoneRequest setPhoneAndCode(String phone, String code) {
        try {
            // Phone and code are joined by three spaces before SecurityUtils.desEncrypt; if
            // encryption throws, the stack trace is printed and passport stays unset.
            mEntityParams.put("passport", SecurityUtils.desEncrypt(phone + "   " + code));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
