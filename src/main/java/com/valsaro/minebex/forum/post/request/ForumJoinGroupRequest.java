/*
 * Joins a group through a POST to yuerbao.forum.group.join with group_id in the entity parameters,
 * the same shape the quit request uses with another method.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumJoinGroupRequest extends BaseApiRequest<ForumBaseModel>
{
    public ForumJoinGroupRequest(String groupId)
    {
        setApiMethod("yuerbao.forum.group.join");
        mEntityParams.put("group_id",groupId);
        setRequestType(NetRequest.RequestType.POST);
    }
}
