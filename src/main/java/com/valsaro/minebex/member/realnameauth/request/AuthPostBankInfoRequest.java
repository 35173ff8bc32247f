/*
 * Configures a POST to the realname tel confirm API method, with the reply typed as BankGoPayData;
 * the constructor fixes the method name and the verb.
 */
package com.valsaro.minebex.member.realnameauth.request;

import com.valsaro.minebex.model.BankGoPayData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 银行卡的几个信息发给后台
 */
public class AuthPostBankInfoRequest extends BaseApiRequest<BankGoPayData> {

    public AuthPostBankInfoRequest() {
        setApiMethod("minebex.ctc.user.realname.tel.confirm");
        setRequestType(NetRequest.RequestType.POST);
    }
}
