/*
 * Asks for ForumGuideData with a POST to yuerbao.forum.initial.group.recommend; it adds no entity
 * parameters, only api_v=1 among the URL parameters.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.data.model.ForumGuideData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 引导页推荐的group
 */
public class ForumGuideGetGroupRequest extends BaseApiRequest<ForumGuideData>
{
    public ForumGuideGetGroupRequest()
    {
        setRequestType(NetRequest.RequestType.POST);
        mUrlParams.put("api_v",1);
        setApiMethod("yuerbao.forum.initial.group.recommend");
    }
}
