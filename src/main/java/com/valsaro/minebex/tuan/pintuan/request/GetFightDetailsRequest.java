/*
 * A GET request for one group-buy item's detail, parsed as FightDetail. The caller adds the token
 * through withToken.
 */
package com.valsaro.minebex.tuan.pintuan.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.tuan.pintuan.model.FightDetail;

public class GetFightDetailsRequest extends BaseApiRequest<FightDetail> {

    public GetFightDetailsRequest() {
        setApiMethod("minebex.fightgroup.item.detail.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    /**
     * Returns this so the call can chain right after construction.
     */
    public GetFightDetailsRequest withToken(String token) {
        mUrlParams.put("token", token);
        return this;
    }
}
