/*
 * One page of replies under a comment, with the permissions list sent alongside it.
 */
package com.valsaro.minebex.forum.promotionpost.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.page.ForumPageModel;
import com.valsaro.minebex.forum.data.model.ForumPostDetailData;

import java.util.List;

public class ForumPromotionChildCommentListData extends ForumPageModel<ForumPromotionChildComment> {

    @SerializedName("comment_id")
    public int commentId;
    @SerializedName("comments")
    public List<ForumPromotionChildComment> childComments;

    @SerializedName("post_comment_permissions")
    public List<ForumPostDetailData.Permission> mPermissions;

    @Override
    public List<ForumPromotionChildComment> getList() {
        return childComments;
    }
}
