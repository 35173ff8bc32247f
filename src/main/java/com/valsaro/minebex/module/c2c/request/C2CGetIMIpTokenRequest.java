/*
 * Builds a GET with no parameters for minebex.im.token.get, whose reply is parsed as IMIpToken.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.c2c.bean.IMIpToken;

public class C2CGetIMIpTokenRequest extends BaseApiRequest<IMIpToken> {
    public C2CGetIMIpTokenRequest() {
        setApiMethod("minebex.im.token.get");
        setRequestType(RequestType.GET);
        setTarget(IMIpToken.class);
    }
}
