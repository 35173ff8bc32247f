/*
 * Request for the open-auth login endpoint, sent as POST with the reply parsed into CommonData; it
 * sets no parameters of its own.
 */
package com.valsaro.minebex.member.login.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 授权登录
 */
public class AuthLoginRequest extends BaseApiRequest<CommonData> {

    public AuthLoginRequest() {
        setApiMethod("minebex.user.open.auth");
        setRequestType(NetRequest.RequestType.POST);
    }
}
