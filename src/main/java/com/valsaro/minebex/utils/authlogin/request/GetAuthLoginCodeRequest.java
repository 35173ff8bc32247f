/*
 * Builds a POST request to the authorization-code API method, typed to return AuthLoginCode;
 * setSource adds an optional source to the entity parameters.
 */
package com.valsaro.minebex.utils.authlogin.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.authlogin.model.AuthLoginCode;

/**
 * 获取授权登录code
 */
public class GetAuthLoginCodeRequest extends BaseApiRequest<AuthLoginCode> {

    public GetAuthLoginCodeRequest() {
        setApiMethod("minebex.oauth.code.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * Returns this so calls can chain.
     */
    public GetAuthLoginCodeRequest setSource(String source) {
        mEntityParams.put("source", source);
        return this;
    }

}
