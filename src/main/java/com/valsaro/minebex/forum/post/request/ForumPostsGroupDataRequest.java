/*
 * Fetches one group's data as ForumPostsGroupData with a GET to yuerbao.forum.group.get, passing
 * the group id as the group_id URL parameter.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumPostsGroupData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPostsGroupDataRequest extends BaseApiRequest<ForumPostsGroupData>
{
    public ForumPostsGroupDataRequest(String group_id) {
        mUrlParams.put("group_id", group_id);
        setApiMethod("yuerbao.forum.group.get");
        setRequestType(NetRequest.RequestType.GET);
    }
}
