/*
 * POST to minebex.user.check.password whose only parameter is the encrypted password.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 校验用户密码是否正确
 */
public class CheckPwdRequest extends BaseApiRequest<CommonData> {
    public CheckPwdRequest() {
        setApiMethod("minebex.user.check.password");
        setRequestType(NetRequest.RequestType.POST);
    }

    public CheckPwdRequest setPwd(String new_password) {
        try {
            // The password is stored only in encrypted form; if desEncrypt throws, the stack trace
            // is printed and the key is left out.
            mEntityParams.put("password", SecurityUtils.desEncrypt(new_password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
