/*
 * Declares a POST request for the join call named in its method string; it adds no parameters,
 * keeps the base host and parses the reply into CommonData.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class LiveJoinFightGroupRequest extends BaseApiRequest<CommonData> {

    public LiveJoinFightGroupRequest(){
        setApiMethod("minebex.ctc.live.fightgroup.join");
        setRequestType(NetRequest.RequestType.POST);
    }
}
