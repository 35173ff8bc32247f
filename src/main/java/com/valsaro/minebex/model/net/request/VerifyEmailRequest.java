/*
 * Builds a POST request for the email verify API method, with the reply parsed as CommonData.
 * Callers can send the address alone under "email", or an encrypted "passport" of email and
 * password through the second setter.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/**
 * 邮箱验证
 */
public class VerifyEmailRequest extends BaseApiRequest<CommonData> {

    public VerifyEmailRequest() {
        setApiMethod("minebex.user.email.verify");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VerifyEmailRequest setEmail(String email) {
        mEntityParams.put("email", email);
        return this;
    }

    /**
     * Joins email and password with three spaces, as the passport setters of the quick join
     * request do, then encrypts. On an exception the trace is printed, the passport param is
     * skipped and this is still returned.
     */
    public VerifyEmailRequest setEmailAndPassword(String email, String password) {
        try {
            mEntityParams.put("passport",SecurityUtils.desEncrypt(email+"   "+password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }
}
