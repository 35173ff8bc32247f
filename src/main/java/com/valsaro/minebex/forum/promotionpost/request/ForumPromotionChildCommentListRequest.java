/*
 * Builds the paged request for the child comments under one floor comment, sending that comment id
 * and a page size to the activity post comment list method.
 */
package com.valsaro.minebex.forum.promotionpost.request;

import com.minebex.android.bridge.frame.model.BridgePageRequest;
import com.valsaro.minebex.forum.promotionpost.model.ForumPromotionChildCommentListData;

/**
 * 楼层评论列表
 */

public class ForumPromotionChildCommentListRequest extends BridgePageRequest<ForumPromotionChildCommentListData> {

    public ForumPromotionChildCommentListRequest(int commentId) {
        mUrlParams.put("comment_id", commentId);
        // The page size is fixed at 20 entries per page.
        mUrlParams.put("page_size", 20);
        setApiMethod("yuerbao.forum.activity.post.comment.list");
    }
}
