/*
 * Posts to minebex.module.member.alipay.unbinding and reads an UnbindModel reply; setToken places
 * the token in the entity parameters sent with the request.
 */
package com.valsaro.minebex.member.accountandsecurity.request;

import com.valsaro.minebex.member.accountandsecurity.model.UnbindModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class UnbindAliPayRequest extends BaseApiRequest<UnbindModel> {

    public UnbindAliPayRequest() {
        setApiMethod("minebex.module.member.alipay.unbinding");
        setRequestType(NetRequest.RequestType.POST);
    }


    public final void setToken(String token) {
        mEntityParams.put("token", token);
    }
}
