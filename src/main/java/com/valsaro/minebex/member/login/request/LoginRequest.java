/*
 * Password-login request that POSTs to minebex.user.auth, with the credentials joined into one
 * encrypted passport field.
 */
package com.valsaro.minebex.member.login.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class LoginRequest extends BaseApiRequest<CommonData> {

    public LoginRequest() {
        setApiMethod("minebex.user.auth");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Joins account and password with three spaces, so "u" and "p" give "u   p", then encrypts the
     * result. If encryption throws, the trace is printed, passport stays unset and this is still
     * returned.
     */
    public final LoginRequest withPassport(String account, String password) {
        try {
            mEntityParams.put("passport", SecurityUtils.desEncrypt(account + "   " + password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public final LoginRequest withPassportAndTel(String account, String password) {
        try {
            // Appends the literal word tel as a third segment: "u   p   tel".
            mEntityParams.put("passport", SecurityUtils.desEncrypt(account + "   " + password + "   " + "tel"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }
}
