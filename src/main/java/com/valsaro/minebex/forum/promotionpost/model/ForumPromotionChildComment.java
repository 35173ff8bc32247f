/*
 * Gson model of a reply to a promotion comment. It can be converted into the forum's CommentModel,
 * and its identity is its comment id alone, so equals and hashCode ignore every other field.
 */
package com.valsaro.minebex.forum.promotionpost.model;

import android.text.TextUtils;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.data.model.ForumCommonUser;
import com.valsaro.minebex.forum.presentation.model.CommentModel;

public class ForumPromotionChildComment extends BridgeBaseModel {

    @SerializedName("comment_id")
    public String mCommentId;
    @SerializedName("content")
    public String mContent;
    @SerializedName("group_id")
    public int mGroupId;
    @SerializedName("gmt_create")
    public String mCreateAt;
    @SerializedName("user")
    public ForumCommonUser mUser;
    @SerializedName("post_id")
    public int mPostId;
    @SerializedName("parent_comment_id")
    public int mParentCommentId;

    @SerializedName("parent_nick")
    public String mParentNick;

    /**
     * Parses the comment id and the user's uid with Integer.valueOf, so both must be numeric
     * strings ("123" becomes 123), otherwise NumberFormatException is thrown. mUser must be
     * non-null. mGroupId and mParentCommentId are not copied, and the fourth UserBean argument is
     * an empty string.
     */
    public static CommentModel transferToCommentModel(ForumPromotionChildComment promotionChildComment) {
        CommentModel commentModel = new CommentModel();
        commentModel.mCommentId = Integer.valueOf(promotionChildComment.mCommentId);
        commentModel.mContent = promotionChildComment.mContent;
        commentModel.mPost = promotionChildComment.mPostId;
        commentModel.mCreateAt = promotionChildComment.mCreateAt;
        commentModel.mUid = Integer.valueOf(promotionChildComment.mUser.mUid);
        commentModel.mNick = promotionChildComment.mUser.mNickName;
        commentModel.mUser = new CommentModel.UserBean(promotionChildComment.mUser.mUid, promotionChildComment.mUser.mNickName, promotionChildComment.mUser.mAvatar, "");
        commentModel.mUser.mIsMuted = promotionChildComment.mUser.mIsMuted;
        commentModel.mParentNick = promotionChildComment.mParentNick;
        return commentModel;
    }

    /**
     * Two replies are equal when they are the same class and have the same mCommentId, with two
     * null ids counting as equal. Content and user are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        ForumPromotionChildComment other = (ForumPromotionChildComment) o;
        if (mCommentId == null) {
            if (other.mCommentId != null)
                return false;
        } else if (!TextUtils.equals(mCommentId, other.mCommentId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCommentId == null) ? 0 : mCommentId.hashCode());
        return result;
    }

}
