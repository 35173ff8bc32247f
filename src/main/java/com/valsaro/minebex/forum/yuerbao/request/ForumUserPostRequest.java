/*
 * GET request for a user's home post list, whose response is parsed into the paged posts wrapper.
 */
package com.valsaro.minebex.forum.yuerbao.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.yuerbao.model.ForumProfilePostsReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumUserPostRequest extends BridgeBaseFrameRequest<ForumProfilePostsReqResult>{

    /**
     * Fixes the API method name, passes the user id as the "user_id" query parameter and selects
     * GET.
     */
    public ForumUserPostRequest(String userId){
        setApiMethod("yuerbao.user.home.post.list");
        mUrlParams.put("user_id", userId);
        setRequestType(NetRequest.RequestType.GET);
    }
}
