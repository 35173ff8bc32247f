/*
 * Builds a GET to minebex.fightgroup.item.detail.get that loads one group's FightDetail, keyed by
 * the group token passed as a URL param.
 */
package com.valsaro.minebex.settlement.pay.fight;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取参团详情
 */
public class GetFightDetailsRequest extends BaseApiRequest<FightDetail> {

    public GetFightDetailsRequest(String token) {
        setApiMethod("minebex.fightgroup.item.detail.get");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("token", token);
    }
}
