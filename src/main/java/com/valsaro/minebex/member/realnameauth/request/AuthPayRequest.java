/*
 * Configures a POST to the realname auth pay API method, with the reply typed as the generic
 * CommonData; nothing else is set here.
 */
package com.valsaro.minebex.member.realnameauth.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 实名认证支付
 */
public class AuthPayRequest extends BaseApiRequest<CommonData> {
    public AuthPayRequest() {
        setApiMethod("minebex.ctc.user.realname.auth.pay");
        setRequestType(NetRequest.RequestType.POST);
    }

}
