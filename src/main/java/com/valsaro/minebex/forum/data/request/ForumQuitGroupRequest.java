/*
 * Builds a POST call that leaves a forum group, sending group_id and expecting a ForumBaseModel
 * reply.
 */
package com.valsaro.minebex.forum.data.request;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumQuitGroupRequest extends BridgeBaseApiRequest<ForumBaseModel> {

    public ForumQuitGroupRequest(String groupId) {
        setApiMethod("yuerbao.forum.group.quit");

        put("group_id",groupId);
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
