/*
 * Paged request for the replies under one comment. It sends the floor, the comment id and a fixed
 * page size of 20 as URL parameters to the children list API method.
 */
package com.valsaro.minebex.forum.post.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.post.model.ForumChildCommentListData;

/**
 * 子评论列表请求
 */
public class ChildCommentListRequest extends ForumPageRequest<ForumChildCommentListData> {
    public ChildCommentListRequest(String floor, int commentId) {
        mUrlParams.put("floor", floor);
        mUrlParams.put("comment_id", commentId);
        mUrlParams.put("page_size", 20);
        setApiMethod("yuerbao.forum.post.comment.children.list");
    }
}
