/*
 * Builds a POST request to the group join API. The given group_id string is passed to put as the
 * request's only parameter.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumJoinGroupRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumJoinGroupRequest(String group_id) {
        setApiMethod("yuerbao.forum.group.join");
        put("group_id", group_id);
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
