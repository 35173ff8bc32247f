/*
 * Lists posts under a question tag with a paged GET to yuerbao.forum.question.tag.post.list,
 * sending page, api_v=1, tag_id and origin_type as URL parameters.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumPostListData;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 搜索话题
 */
public class ForumPostListTagRequest extends PageRequest<ForumPostListData>
{
    public ForumPostListTagRequest(int page,String tagId,int originType)
    {
        setApiMethod("yuerbao.forum.question.tag.post.list");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("page",page);
        mUrlParams.put("api_v", 1);
        // The constructor goes through the public setters, so tag_id and origin_type are written
        // by the same code whether set here or changed later on the returned request.
        setTagId(tagId);
        setOriginType(originType);
    }

    public ForumPostListTagRequest setTagId(String tagId)
    {
        mUrlParams.put("tag_id",tagId);
        return this;
    }

    public ForumPostListTagRequest setOriginType(int originType)
    {
        mUrlParams.put("origin_type",originType);
        return this;
    }

}
