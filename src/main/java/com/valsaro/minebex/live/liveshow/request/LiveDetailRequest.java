/*
 * Builds a request for live show details that adds no parameters itself, targets an overridden
 * host and parses the reply into LiveDetailModel.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.valsaro.minebex.live.liveshow.model.LiveDetailModel;
import com.valsaro.minebex.net.BaseApiRequest;

public class LiveDetailRequest extends BaseApiRequest<LiveDetailModel> {
    public LiveDetailRequest(){
        setApiMethod("minebex.toutiao.live.detail.get");
    }

    @Override
    public String getHost() {
        return "http://api.example/gateway/route.html";
    }
}
