/*
 * Declares a POST request for following a user that adds no parameters and keeps the base host;
 * the reply parses into LiveFollow.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.valsaro.minebex.live.liveshow.model.LiveFollow;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class LiveFollowRequest extends BaseApiRequest<LiveFollow> {

    public LiveFollowRequest(){
        setApiMethod("minebex.ctc.user.follow");
        setRequestType(NetRequest.RequestType.POST);
    }

}
