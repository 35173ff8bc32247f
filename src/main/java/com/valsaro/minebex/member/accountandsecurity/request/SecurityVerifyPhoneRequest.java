/*
 * Posts to minebex.user.tel.change.verify and reads a CommonData reply; setCode must be called
 * before the request is sent for the "code" parameter to go with it.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class SecurityVerifyPhoneRequest extends BaseApiRequest<CommonData> {

    public SecurityVerifyPhoneRequest(){
        setApiMethod("minebex.user.tel.change.verify");
        setRequestType(NetRequest.RequestType.POST);
    }

    public final void setCode(String code) {
        // Any exception thrown while storing the parameter is printed and swallowed, so the caller
        // never sees it.
        try {
            mEntityParams.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
