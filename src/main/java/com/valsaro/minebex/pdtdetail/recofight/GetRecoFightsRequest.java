/*
 * GET request for recommended groups, parsed into RecoFightList; it adds no URL parameters of its
 * own.
 */
package com.valsaro.minebex.pdtdetail.recofight;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetRecoFightsRequest extends BaseApiRequest<RecoFightList> {

    public GetRecoFightsRequest() {
        setApiMethod("minebex.fightgroup.recommend.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
