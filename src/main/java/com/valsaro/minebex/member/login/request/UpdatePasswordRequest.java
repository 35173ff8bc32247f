/*
 * Password-reset request POSTed to minebex.user.passwd.update, with the reply parsed into
 * CommonData.
 */
package com.valsaro.minebex.member.login.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class UpdatePasswordRequest extends BaseApiRequest<CommonData> {
    public UpdatePasswordRequest() {
        setApiMethod("minebex.user.passwd.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Order matters: phone, verification code, then new password, joined by three spaces and
     * encrypted as one passport. If encryption throws, nothing is put and the trace is printed.
     */
    public final UpdatePasswordRequest withPassport(String tel, String authCode, String newPassword) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(tel + "   " + authCode + "   " + newPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }
}
