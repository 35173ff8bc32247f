/*
 * Sets up a parameterless GET of the IM token API method, with its response typed as IMIpToken.
 */
package com.valsaro.minebex.c2c.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.c2c.bean.IMIpToken;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class C2CGetIMIpTokenRequest extends BaseApiRequest<IMIpToken> {

    public C2CGetIMIpTokenRequest(){
        setApiMethod("minebex.im.token.get");
        setRequestType(NetRequest.RequestType.GET);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
