/*
 * Builds the POST request for the open-auth login call, where setToken adds the token to the
 * entity parameters and returns this for chaining.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AuthLoginRequest extends BaseApiRequest<CommonData> {
    public AuthLoginRequest() {
        setApiMethod("minebex.user.open.auth");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AuthLoginRequest setToken(String token) {
        mEntityParams.put("token", token);
        return this;
    }
}
