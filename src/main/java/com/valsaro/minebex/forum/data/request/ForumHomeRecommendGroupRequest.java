/*
 * Builds a GET request for the recommended groups API on BridgeBaseFrameRequest. The constructor
 * sets only the request type and API method and adds no parameters.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.frame.model.BridgeBaseFrameRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.data.model.ForumRecommendGroupData;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumHomeRecommendGroupRequest extends BridgeBaseFrameRequest<ForumRecommendGroupData> {

    public ForumHomeRecommendGroupRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("yuerbao.forum.group.recommend.get");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
