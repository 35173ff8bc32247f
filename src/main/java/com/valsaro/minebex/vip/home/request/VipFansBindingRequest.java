/*
 * Builds a GET request for the API method minebex.vip.fans.binding, whose result is typed as
 * FansBindResult, with an optional invite code sent as a URL parameter.
 */
package com.valsaro.minebex.vip.home.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.vip.home.model.FansBindResult;

public class VipFansBindingRequest extends BaseApiRequest<FansBindResult>{

    public VipFansBindingRequest() {
        setApiMethod("minebex.vip.fans.binding");
        setRequestType(NetRequest.RequestType.GET);
    }

    public VipFansBindingRequest setInviteCode(String code) {
        mUrlParams.put("invite_code", code);
        return this;
    }
}
