/*
 * Builds a request for the goods list of one live show, sending the id as a URL parameter to an
 * overridden host and parsing the reply into LiveGoodListReqResult.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.valsaro.minebex.net.BaseApiRequest;

public class LiveGoodsRequest extends BaseApiRequest<LiveGoodListReqResult> {

    public LiveGoodsRequest(String live_id) {
        setApiMethod("minebex.toutiao.live.buy.list");
        mUrlParams.put("live_id", live_id);
    }

    @Override
    public String getHost() {
        return "https://api.example/gateway/route.html";
    }
}
