/*
 * Builds a request for the comments of one live show, sending the id as a URL parameter to an
 * overridden host and parsing the reply into LiveCommentResult.
 */
package com.valsaro.minebex.live.liveshow.request;

import com.valsaro.minebex.live.liveshow.model.LiveCommentResult;
import com.valsaro.minebex.net.BaseApiRequest;

public class LiveCommentRequest extends BaseApiRequest<LiveCommentResult>{

    public LiveCommentRequest(String live_id) {
        setApiMethod("minebex.toutiao.live.comment.get");
        mUrlParams.put("live_id", live_id);
    }

    @Override
    public String getHost() {
        return "https://api.example/gateway/route.html";
    }
}
