/*
 * Builds a POST request for the initial guide API, passing groupIds and region to put exactly as
 * given. Any joining of several ids into the single groupIds string is done by the caller.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumGuidePostGroupRequest extends BridgeBaseApiRequest<ForumBaseModel> {
    public ForumGuidePostGroupRequest(String groupIds, String region) {
        setRequestType(NetRequest.RequestType.POST);
        setApiMethod("yuerbao.forum.initial.guide.post");
        put("group_ids", groupIds);
        put("region", region);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
