/*
 * Builds a POST request that reports favor taps for one live show, sending the increment and live
 * id as entity parameters to an overridden host and parsing the reply into LiveFavorModel.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.valsaro.minebex.live.liveshow.model.LiveFavorModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class LiveAddFavorRequest extends BaseApiRequest<LiveFavorModel> {
    public LiveAddFavorRequest(int increment, int live_id) {
        setApiMethod("minebex.toutiao.live.like");
        setRequestType(NetRequest.RequestType.POST);
        // LiveFavorHelper passes at most 10 here.
        mEntityParams.put("increment", increment);
        mEntityParams.put("live_id", live_id);
    }

    @Override
    public String getHost() {
        return "http://api.example/gateway/route.html";
    }
}
