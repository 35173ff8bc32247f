/*
 * Paged GET request for recommended forum groups. It sets only the HTTP method and the API method,
 * and adds no parameters of its own.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.ForumRecommendGroupData;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 论坛推荐小组数据请求
 *
 */
public class ForumHomeRecommendGroupRequest extends ForumPageRequest<ForumRecommendGroupData> {

    public ForumHomeRecommendGroupRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("yuerbao.forum.group.recommend.get");
    }
}
