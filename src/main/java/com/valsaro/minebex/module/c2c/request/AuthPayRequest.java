/*
 * Builds the POST for minebex.ctc.user.realname.auth.pay, carrying card_bound_calls, token,
 * valid_code and external_ref_number in the body.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class AuthPayRequest extends BaseApiRequest<CommonData> {

    public AuthPayRequest() {
        setApiMethod("minebex.ctc.user.realname.auth.pay");
        setRequestType(RequestType.POST);
    }
    public AuthPayRequest setCardBoundCalls(String calls) {
        mEntityParams.put("card_bound_calls", calls);
        return this;
    }

    public AuthPayRequest setToken(String token) {
        mEntityParams.put("token", token);
        return this;
    }

    public AuthPayRequest setValidCode(String code) {
        mEntityParams.put("valid_code", code);
        return this;
    }

    /**
     * Returns the base type, so in a chain this call has to come last, or its result be cast back,
     * before the other setters can be used.
     */
    public BaseApiRequest setExternalRefNumber(String number) {
        mEntityParams.put("external_ref_number", number);
        return this;
    }
}
