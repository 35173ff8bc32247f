/*
 * Quits a group via a POST to yuerbao.forum.group.quit with group_id in the entity parameters, the
 * same shape as the join request, answered by ForumBaseModel.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.base.ForumBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumQuitGroupRequest extends BaseApiRequest<ForumBaseModel>
{
    public ForumQuitGroupRequest(String groupId)
    {
        setApiMethod("yuerbao.forum.group.quit");
        mEntityParams.put("group_id",groupId);
        setRequestType(NetRequest.RequestType.POST);
    }
}
