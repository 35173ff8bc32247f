/*
 * GET request for a user's experience list, whose response is parsed into the experience list
 * wrapper.
 */
package com.valsaro.minebex.forum.yuerbao.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.minebex.forum.yuerbao.model.ForumMyExperienceReqResult;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumUserExperienceRequest extends BridgeBaseFrameRequest<ForumMyExperienceReqResult>{

    /**
     * Sets the API method, adds the user id as a URL parameter and selects GET, all before the
     * request is sent.
     */
    public ForumUserExperienceRequest(String userId){
        setApiMethod("yuerbao.user.home.wiki.comment.list");
        mUrlParams.put("user_id", userId);
        setRequestType(NetRequest.RequestType.GET);
    }
}
