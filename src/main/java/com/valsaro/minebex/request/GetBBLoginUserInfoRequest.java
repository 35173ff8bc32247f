/*
 * Builds an API request that returns BBUserInfo by calling method minebex.user.get through the
 * bb/user/login router path.
 */
package com.valsaro.minebex.request;

import com.valsaro.minebex.model.BBUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetBBLoginUserInfoRequest extends BaseApiRequest<BBUserInfo> {
    public GetBBLoginUserInfoRequest() {
        setApiMethod("minebex.user.get");
    }

    @Override
    public String getRouter() {
        return "bb/user/login" ;
    }
}
