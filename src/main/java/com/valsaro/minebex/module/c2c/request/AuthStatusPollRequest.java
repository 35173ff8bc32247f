/*
 * Builds a GET for minebex.ctc.user.robin.auth.get, typed to CommonData. setOuterTid puts
 * outer_tid into the URL parameters, not the body, and returns this.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

public class AuthStatusPollRequest extends BaseApiRequest<CommonData> {

    public AuthStatusPollRequest() {
        setApiMethod("minebex.ctc.user.robin.auth.get");
        setRequestType(RequestType.GET);
    }

    public AuthStatusPollRequest setOuterTid(String outTrade) {
        mUrlParams.put("outer_tid", outTrade);
        return this;
    }
}
