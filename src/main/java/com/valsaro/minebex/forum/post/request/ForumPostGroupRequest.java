/*
 * Issues a paged GET to yuerbao.forum.post.group.list with api_v=1 and no other parameters,
 * parsing each page into ForumPostGroupReqResult.
 */
package com.valsaro.minebex.forum.post.request;

import com.valsaro.minebex.forum.post.model.ForumPostGroupReqResult;
import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 获取发帖里的group
 */
public class ForumPostGroupRequest extends PageRequest<ForumPostGroupReqResult> {
    public ForumPostGroupRequest() {
        setApiMethod("yuerbao.forum.post.group.list");
        setRequestType(NetRequest.RequestType.GET);
        mUrlParams.put("api_v", 1);
    }
}
