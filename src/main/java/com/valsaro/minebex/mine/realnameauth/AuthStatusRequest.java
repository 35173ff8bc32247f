/*
 * Configures a GET call to the real-name auth status API method, whose response is parsed into
 * AuthResult.
 */
package com.valsaro.minebex.mine.realnameauth;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class AuthStatusRequest extends BaseApiRequest<AuthResult>{

    public AuthStatusRequest() {
        setApiMethod("minebex.ctc.user.realname.auth.status");
        setRequestType(NetRequest.RequestType.GET);
    }
}
