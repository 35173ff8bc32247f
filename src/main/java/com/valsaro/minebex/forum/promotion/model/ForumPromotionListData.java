/*
 * Parses the response of the activity list call: a brief of the activity, new-comment counts, the
 * user's permission, and entries under either "comments" or "posts". getList lets the list
 * framework read whichever list arrived.
 */
package com.valsaro.minebex.forum.promotion.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.frame.model.ListModel;

import java.util.List;

public class ForumPromotionListData extends BaseModel implements ListModel<ForumPromotionItem> {
    @SerializedName("activity")
    public ActivityBrief mActivity;

    /**
     * Prefers comments: if both keys are present the posts list is ignored, and if neither is
     * present it returns null.
     */
    @Override
    public List<ForumPromotionItem> getList() {
        if (mActivityComments != null) {
            return mActivityComments;
        }
        if (mActivityPosts != null) {
            return mActivityPosts;
        }
        return null;
    }

    @SerializedName("count_new_comment_int")
    public int mCountNewCommentInt;

    @SerializedName("count_new_comment")
    public int mCountNewComment;

    @SerializedName("comments")
    public List<ForumPromotionItem> mActivityComments;


    @SerializedName("posts")
    public List<ForumPromotionItem> mActivityPosts;

    @SerializedName("user_permission")
    public int mUserPermission;

    public static final class ActivityBrief {
        @SerializedName("post_id")
        public String postId;

        @SerializedName("title")
        public String title;

        @SerializedName("display_type")
        public int displayType;
    }
}
