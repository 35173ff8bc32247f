/*
 * Holds one second-level comment under an activity post, parsed by Gson from the JSON keys shown.
 * It can be converted into the forum's general Comment model. Its identity, for equals and
 * hashCode, rests on the comment id alone.
 */
package com.valsaro.minebex.forum.promotion.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.model.Comment;
import com.valsaro.minebex.forum.post.model.ForumCommonUser;

public class ForumPromotionChildComment extends BaseModel {
    @SerializedName("content")
    public String mContent;

    @SerializedName("user")
    public ForumCommonUser mUser;

    @SerializedName("post_id")
    public int mPostId;

    @SerializedName("group_id")
    public int mGroupId;

    @SerializedName("gmt_create")
    public String mCreateAt;

    @SerializedName("comment_id")
    public String mCommentId;

    @SerializedName("parent_comment_id")
    public int mParentCommentId;

    @SerializedName("parent_nick")
    public String mParentNick;

    /**
     * Copies the fields into a new Comment. mCommentId and the user's mUid are parsed with
     * Integer.valueOf, so both must hold numeric text and mUser must be non-null, or the call
     * throws. The user is copied twice: as the flat mUid and mNick fields, and as a UserBean that
     * also carries the muted flag.
     */
    public static Comment transferToCommentModel(ForumPromotionChildComment childComment) {
        Comment comment = new Comment();
        comment.mCommentId = Integer.valueOf(childComment.mCommentId);
        comment.mContent = childComment.mContent;
        comment.mPost = childComment.mPostId;
        comment.mCreateAt = childComment.mCreateAt;
        comment.mUid = Integer.valueOf(childComment.mUser.mUid);
        comment.mNick = childComment.mUser.mNickName;
        comment.mUser = new Comment.UserBean(childComment.mUser.mUid, childComment.mUser.mNickName, childComment.mUser.mAvatar, "");
        comment.mUser.mIsMuted = childComment.mUser.mIsMuted;
        comment.mParentNick = childComment.mParentNick;
        return comment;
    }

    /**
     * Two instances are equal when their mCommentId strings match or both are null. No other field
     * is compared, so a refreshed copy of the same comment with new content still counts as the
     * same item.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ForumPromotionChildComment other = (ForumPromotionChildComment) obj;
        if (mCommentId == null) {
            if (other.mCommentId != null) {
                return false;
            }
        } else if (!TextUtils.equals(mCommentId, other.mCommentId)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes only mCommentId, which keeps it consistent with equals. A null id gives 31 * 1 + 0 =
     * 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((mCommentId == null) ? 0 : mCommentId.hashCode());
        return result;
    }
}
