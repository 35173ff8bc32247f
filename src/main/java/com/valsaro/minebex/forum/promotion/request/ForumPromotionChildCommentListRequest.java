/*
 * Builds the request for one page of second-level comments under a given comment, with the page
 * size fixed at 20.
 */
package com.valsaro.minebex.forum.promotion.request;

import com.obterel.yuerbao.forum.ForumPageRequest;
import com.valsaro.minebex.forum.promotion.model.ForumPromotionChildCommentListData;

/**
 * 对应活动：(二级评论)
 */
public class ForumPromotionChildCommentListRequest extends ForumPageRequest<ForumPromotionChildCommentListData> {

    /**
     * Both parameters go into mUrlParams, which is inherited from ForumPageRequest, rather than
     * into a request body.
     */
    public ForumPromotionChildCommentListRequest(int commentId) {
        mUrlParams.put("comment_id",commentId);
        mUrlParams.put("page_size", 20);
        setApiMethod("yuerbao.forum.activity.post.comment.list");
    }
}
