/*
 * Configures a GET to the robin auth get API method, unlike the POST requests beside it, with the
 * reply typed as CommonData.
 */
package com.valsaro.minebex.member.realnameauth.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AuthStatusPollRequest extends BaseApiRequest<CommonData> {
    public AuthStatusPollRequest() {
        setApiMethod("minebex.ctc.user.robin.auth.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
