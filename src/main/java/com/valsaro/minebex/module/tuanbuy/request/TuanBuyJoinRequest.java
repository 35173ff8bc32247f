/*
 * Joins a group buy identified by a token, sending the token as a POST body parameter to
 * minebex.item.group.join and reading the reply as a TuanBuyResult.
 */
package com.valsaro.minebex.module.tuanbuy.request;

import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.module.tuanbuy.model.TuanBuyResult;

public class TuanBuyJoinRequest extends BaseApiRequest<TuanBuyResult> {
    public TuanBuyJoinRequest(String token){
        setTarget(TuanBuyResult.class);
        setApiMethod("minebex.item.group.join");
        setRequestType(RequestType.POST);
        mEntityParams.put("token", token);
    }
}
