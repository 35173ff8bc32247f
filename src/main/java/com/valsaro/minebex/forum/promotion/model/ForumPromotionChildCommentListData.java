/*
 * Holds one page of child comments under a single parent comment, together with the comment
 * permissions returned with it. The page framework reads the items through getList.
 */
package com.valsaro.minebex.forum.promotion.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.frame.model.PageModel;
import com.valsaro.minebex.forum.post.model.ForumPostDetailData;

import java.util.List;

/**
 * 对应活动：（二级评论列表）
 */
public class ForumPromotionChildCommentListData extends PageModel<ForumPromotionChildComment> {
    @SerializedName("post_comment_permissions")
    public List<ForumPostDetailData.Permission> mPermissions;

    @SerializedName("comment_id")
    public int commentId;

    @SerializedName("comments")
    public List<ForumPromotionChildComment> childComments;

    /**
     * Returns the list Gson filled from the "comments" key. It is null when the response has no
     * such key.
     */
    @Override
    public List<ForumPromotionChildComment> getList() {
        return childComments;
    }
}
