/*
 * Configures a POST to the realname auth API method, with the reply typed as BankNumberResult; the
 * constructor sets the method name and the verb.
 */
package com.valsaro.minebex.member.realnameauth.request;

import com.valsaro.minebex.member.realnameauth.model.BankNumberResult;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 银行卡和身份证认证
 */
public class AuthBankNumberRequest extends BaseApiRequest<BankNumberResult> {

    public AuthBankNumberRequest() {
        setApiMethod("minebex.ctc.user.realname.auth");
        setRequestType(NetRequest.RequestType.POST);
    }
}
