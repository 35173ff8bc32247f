/*
 * Builds a GET request for the post group list API with api_v fixed at 1 in mUrlParams and no
 * other parameters.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumPostGroupReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostGroupRequest extends BridgeBaseFrameRequest<ForumPostGroupReqResult> {

    public ForumPostGroupRequest() {
        setApiMethod("yuerbao.forum.post.group.list");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 1);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
