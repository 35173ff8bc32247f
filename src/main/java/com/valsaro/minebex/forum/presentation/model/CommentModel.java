/*
 * Maps a forum comment from JSON onto fields through Gson SerializedName keys, including its
 * nested replies, author, images and emoji expressions. Counts arrive as display strings, some
 * with an integer twin. The change helpers edit those counts locally after a like or a reply, so
 * the screen can update without refetching. Both LikeHelper.LikeTarget interfaces are served by
 * the same id, like flag and count methods, and equality and hashing rest only on mCommentId.
 */
package com.valsaro.minebex.forum.presentation.model;

import android.text.TextUtils;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.ForumUtils;
import com.valsaro.minebex.forum.data.like.LikeHelper;

import java.util.List;
import java.util.Map;

public class CommentModel extends BridgeBaseModel implements LikeHelper.LikeTarget, com.valsaro.minebex.forum.data.interaction.LikeHelper.LikeTarget {
    /**
     * These three constants share the value 1 and are compared with the matching int flags, where
     * 1 means set.
     */
    public static final int LEGENDERY = 1;
    public static final int IS_POST_OWNER = 1;
    public static final int OPEN_NEW_TAB = 1;
    @SerializedName("biz_type")
    public int mBizType;
    @SerializedName("biz_id")
    public int mBizId;
    @SerializedName("post")
    public int mPost;
    @SerializedName("parent_id")
    public int mParentId;
    @SerializedName("parent_nick")
    public String mParentNick;
    @SerializedName("parent_uid")
    public int mParentUid;
    //是否为楼主
    @SerializedName("is_post_owner")
    public int isPostOwner;
    @SerializedName("is_question_post")
    public int isQuestionPost;
    @SerializedName("thanked")
    public int isThanked;
    @SerializedName("content")
    public String mContent;
    @SerializedName("nick")
    public String mNick;
    @SerializedName("ori_content")
    public String mOriContent;
    @SerializedName("child_comments")
    public List<CommentModel> mChildren;
    @SerializedName("comment_id")
    public int mCommentId;
    @SerializedName("excerpt")
    public String mExcerpt;
    @SerializedName("subject")
    public String mSubject;
    @SerializedName("uid")
    public int mUid;
    @SerializedName("avatar")
    public String mAvatar;
    /**
     * Filled from the JSON key update_at.
     */
    @SerializedName("update_at")
    public String mCreateAt;
    /**
     * 1 means liked; only isLike and setLike touch it, and setLike stores 1 or 0.
     */
    @SerializedName("liked")
    private int likeState;

    /**
     * Text shown as the like count; mLikecountInt is the numeric value that onAddLikeCount and
     * onDeleteLikeCount step before rewriting this text.
     */
    @SerializedName("like_count")
    public String mLikecount;
    @SerializedName("like_count_int")
    public int mLikecountInt;
    // 精华标志
    @SerializedName("is_legendary")
    public int mLegendary;
    // 楼层信息
    @SerializedName("floor")
    public String mFloor;
    @SerializedName("child_count")
    public String mChildrencount;
    @SerializedName("comment_count")
    public String mCommentcount;
    @SerializedName("child_count_more")
    public String mChildcountMore;
    @SerializedName("imgs")
    public List<String> mImgs;
    @SerializedName("local_imgs")
    public List<String> mLocalImgs;
    @SerializedName("floor_text")
    public String mFloorInfo;
    //是否是小组负责人
    @SerializedName("is_group_owner")
    public int mIsGroupOwner;
    //是否是小组副负责人
    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;
    //头衔
    @SerializedName("is_top_user")
    public int isTopUser;
    //适龄
    @SerializedName("life_cycle")
    public String mLifeCycle;
    //是否新tab打开
    @SerializedName("open_new_tab")
    public int mOpenNewTab;
    //头衔图片地址
    @SerializedName("top_user_url")
    public String mTopUserUrl;
    //评论属于某帖子的评论
    @SerializedName("comment_relation")
    public CommentRelation mCommentRelation;
    //认证类型
    @SerializedName("verification_type")
    public int mVerificationType;
    //用户信息
    @SerializedName("user")
    public UserBean mUser;
    //表情信息
    @SerializedName("expressions")
    public List<Expression> mExpressList;

    public void changeChildCount(int value) {
        // Only purely numeric text is adjusted, so "5" with +1 becomes "6". In every other case,
        // including empty, null or non-numeric text, a delta of 1 sets the count to "1" and any
        // other delta leaves it unchanged.
        if (!TextUtils.isEmpty(this.mChildrencount) && TextUtils.isDigitsOnly(this.mChildrencount)) {
            this.mChildrencount = String.valueOf(Integer.parseInt(this.mChildrencount) + value);
        } else if (value == 1) {
            this.mChildrencount = "1";
        }
    }

    public static class CommentRelation extends BridgeBaseModel {
        @SerializedName("biz_type")
        public int mBizType;
        @SerializedName("biz_id")
        public String mBizId;
        @SerializedName("subject")
        public String mSubject;
        @SerializedName("excerpt")
        public String mExcerpt;
        @SerializedName("target_url")
        public String mTargetUrl;
    }
    public void changeChildCountMore(int value) {
        // Follows the same numeric-only rule as changeChildCount, except that empty or non-numeric
        // text is never replaced.
        if (!TextUtils.isEmpty(this.mChildcountMore) && TextUtils.isDigitsOnly(this.mChildcountMore)) {
            this.mChildcountMore = String.valueOf(Integer.parseInt(this.mChildcountMore) + value);
        }
    }

    public boolean isYuerQuestion() {
        return isQuestionPost == 1;
    }

    public void setMuteStatus(boolean isMute) {
        // When the response carried no user object, one is built from the flat uid, nick, avatar
        // and life-cycle fields so the mute flag has an object to live on; mUid is converted to
        // text.
        if (mUser == null) {
            mUser = new UserBean(String.valueOf(mUid), mNick, mAvatar, mLifeCycle);
        }
        mUser.setIsMuted(isMute);
    }


    public static class UserBean extends BridgeBaseModel {
        //静音
        public static final int STATUS_MUTE = 1;
        public static final int STATUS_UN_MUTE = 0;
        //适龄
        @SerializedName("life_cycle")
        public String mLifeCycle;
        @SerializedName("is_top_user")
        public int isTopUser;
        @SerializedName("nick")
        public String mNick;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("uid")
        public String mUid;
        @SerializedName("is_muted")
        public int mIsMuted;

        public boolean isMute() {
            return mIsMuted == STATUS_MUTE;
        }

        public void setIsMuted(boolean isMute) {
            mIsMuted = isMute ? STATUS_MUTE : STATUS_UN_MUTE;
        }

        public UserBean(String uid, String nick, String avatar, String lifeCycle) {
            this.mUid = uid;
            this.mNick = nick;
            this.mAvatar = avatar;
            this.mLifeCycle = lifeCycle;

        }
    }
    public static class Expression {
        @SerializedName("code")
        public String emojiCode;
        @SerializedName("img")
        public String emojiImg;
    }

    public Map getExpressionMap() {
        // Maps each emoji code to its image, and a repeated code keeps the last image in the list.
        // A list that ForumUtils.isNotEmpty rejects gives an empty map, not null.
        Map map = new androidx.collection.ArrayMap();
        if (ForumUtils.isNotEmpty(mExpressList)) {
            for (Expression expression: mExpressList) {
                map.put(expression.emojiCode, expression.emojiImg);
            }
        }
        return map;
    }


    public boolean hasThanks() {
        return isThanked == 1;
    }

    @Override
    public String getId() {
        return String.valueOf(mCommentId);
    }

    @Override
    public boolean isLike() {
        return likeState == 1;
    }

    @Override
    public void setLike(boolean like) {
        this.likeState = like ? 1 : 0;
    }

    @Override
    public String getLikeCount() {
        return mLikecount;
    }

    @Override
    public int getLikeCountInt() {
        return mLikecountInt;
    }

    @Override
    public void onAddLikeCount() {
        // Increments when the text is numeric, or when the integer count is zero even if the text
        // is empty or non-numeric. For example, "7" with 7 becomes "8" with 8, and null with 0
        // becomes "1". Non-numeric text with a nonzero integer is left as sent.
        if ((!TextUtils.isEmpty(mLikecount) && TextUtils.isDigitsOnly(mLikecount)) || mLikecountInt == 0) {
            mLikecount = String.valueOf(++mLikecountInt);
        }
    }

    @Override
    public void onDeleteLikeCount() {
        // Decrements only numeric text with a positive integer count, so the count never goes
        // below zero; "1" with 1 becomes "0".
        if (!TextUtils.isEmpty(mLikecount) && TextUtils.isDigitsOnly(mLikecount) && mLikecountInt > 0) {
            mLikecount = String.valueOf(--mLikecountInt);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        CommentModel that = (CommentModel) o;
        // All comments with id 0 compare equal to one another.
        if (mCommentId == 0) {
            return that.mCommentId == 0;
        }
        return mCommentId == that.mCommentId;
    }

    @Override
    public int hashCode() {
        // Matches equals: id 0 hashes to 31, and any other id hashes to its decimal string's hash
        // plus 31. For example, id 12 gives "12".hashCode() 1569, and adding 31 gives 1600.
        return (mCommentId == 0 ? 0 : String.valueOf(mCommentId).hashCode()) + 31;
    }

}
