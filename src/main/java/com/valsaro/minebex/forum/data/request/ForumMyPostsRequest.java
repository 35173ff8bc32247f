/*
 * Builds a GET request for the user post list API. The caller's int type and a fixed api_v of 3
 * both go into mUrlParams, and type is passed through with no range check.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.yuerbao.model.ForumMyPostsReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumMyPostsRequest extends BridgeBaseFrameRequest<ForumMyPostsReqResult> {

    public ForumMyPostsRequest(int type) {
        setApiMethod("yuerbao.user.post.list");
        mUrlParams.put("type", type);
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 3);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
