/*
 * Builds a GET with no parameters for minebex.ctc.user.realname.auth.status, typed to AuthResult,
 * with no setTarget call.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.member.AuthResult;

public class AuthStatusRequest extends BaseApiRequest<AuthResult> {

    public AuthStatusRequest() {
        setApiMethod("minebex.ctc.user.realname.auth.status");
        setRequestType(RequestType.GET);
    }
}
