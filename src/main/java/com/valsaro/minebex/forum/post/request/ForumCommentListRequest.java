/*
 * Paged request for a post's comments, ten per page, sent as URL parameters together with api_v 4.
 * filterOwnerOnly adds owner_only=1 and returns the same request, so it can be chained right after
 * construction.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.ForumCommentListData;

/**
 * 评论列表请求
 */
public class ForumCommentListRequest extends ForumPageRequest<ForumCommentListData> {
    public ForumCommentListRequest(int postId, int page) {
        mUrlParams.put("post_id", postId);
        mUrlParams.put("page", page);
        mUrlParams.put("page_size",10);
        setApiMethod("yuerbao.forum.post.comment.list");
        mUrlParams.put("api_v",4);
    }

    public final ForumCommentListRequest filterOwnerOnly(){
        mUrlParams.put("owner_only",1);
        return this;
    }
}
