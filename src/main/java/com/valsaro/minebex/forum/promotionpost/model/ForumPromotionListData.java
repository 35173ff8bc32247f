/*
 * Response for one page of the activity list. getList picks the comments or posts array, and the
 * fragment passes mCountNewCommentInt to its host on pages after the first.
 */
package com.valsaro.minebex.forum.promotionpost.model;

import com.minebex.android.bridge.frame.model.BridgeListModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.base.ForumBaseModel;

import java.util.List;

public class ForumPromotionListData extends ForumBaseModel implements BridgeListModel<ForumPromotionItem> {

    @SerializedName("activity")
    public PromotionSummary mActivity;
    /**
     * Both new-comment fields are ints here, each read from its own key.
     */
    @SerializedName("count_new_comment")
    public int mCountNewComment;
    @SerializedName("count_new_comment_int")
    public int mCountNewCommentInt;
    @SerializedName("user_permission")
    public int mUserPermission;

    @SerializedName("posts")
    public List<ForumPromotionItem> mActivityPosts;   //帖子列表
    @SerializedName("comments")
    public List<ForumPromotionItem> mActivityComments;//评论列表


    public static class PromotionSummary {
        @SerializedName("title")
        public String mTitle;
        @SerializedName("display_type")
        public int mDisplayType;
        @SerializedName("post_id")
        public String mPostId;
    }

    @Override
    public List<ForumPromotionItem> getList() {
        if (null != mActivityComments) {
            return mActivityComments;
        } else if (null != mActivityPosts) {
            return mActivityPosts;
        }
        return null;
    }
}
