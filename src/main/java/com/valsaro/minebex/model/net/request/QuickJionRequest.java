/*
 * Builds the POST request for the quick join API method. The setters add plain bind_type and token
 * params and one "passport" param holding encrypted credentials, for either a new or an existing
 * account. Each setter returns this, so calls can chain.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

/** 一键加入*/
public class QuickJionRequest extends BaseApiRequest<CommonData>{

    public QuickJionRequest() {
        setApiMethod("minebex.user.quick.join");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 【必填】
     * @param bindType
     * @return
     */
    public QuickJionRequest setBindType(String bindType){
        // The value is sent exactly as given, with no check for null or empty.
        mEntityParams.put("bind_type",bindType);
        return this;
    }
    /**
     * 【必填】
     * @param token
     * @return
     */
    public QuickJionRequest setToken(String token){
        mEntityParams.put("token",token);
        return this;
    }

    /**新账号*/
    public QuickJionRequest setNewAccountPassport(String loginId, String nick, String password) {
        // Login id, nick and password are joined with three spaces between them, so "a", "b", "c"
        // gives "a   b   c", and the result is encrypted. If encryption throws, the trace is
        // printed, no passport is added and the request is still returned.
        try {
            mEntityParams.put("passport",SecurityUtils.desEncrypt(loginId+"   "+nick+"   "+password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }
    /**老账号*/
    public QuickJionRequest setOldAccountPassport(String loginId, String password) {
        // Joins the same way as the new-account form, but with only login id and password, so the
        // text has one separator instead of two.
        try {
            mEntityParams.put("passport",SecurityUtils.desEncrypt(loginId+"   "+password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }
}
