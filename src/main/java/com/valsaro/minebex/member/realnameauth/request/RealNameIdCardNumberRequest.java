/*
 * Configures a POST to the id card auth API method, with the reply typed as CommonData. setName
 * and setNumber each put one body entry under the key name or number and return the same request,
 * so the two can be chained before sending.
 */
package com.valsaro.minebex.member.realnameauth.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 通过身份证号做实名认证
 */
public class RealNameIdCardNumberRequest extends BaseApiRequest<CommonData> {

    public RealNameIdCardNumberRequest() {
        setApiMethod("minebex.ctc.user.id.card.auth");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Name and ID number travel in the POST body.
     */
    public RealNameIdCardNumberRequest setName(String name) {
        mEntityParams.put("name", name);
        return this;
    }

    public RealNameIdCardNumberRequest setNumber(String number) {
        mEntityParams.put("number", number);
        return this;
    }
}
