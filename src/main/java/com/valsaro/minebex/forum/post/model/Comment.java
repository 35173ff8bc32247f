/*
 * Gson-mapped forum comment that carries its author, counts, nested child comments, related
 * content and expression images. As a Likeable, it toggles its like flag and adjusts its like
 * count locally. The integer and string forms of the count change together only while the string
 * is plain digits, so server text that is not a number is left alone. Equality and hashing use
 * only mCommentId. Reply counts are kept as strings and shifted by changeChildCount and
 * changeChildCountMore.
 */
package com.valsaro.minebex.forum.post.model;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;
import com.valsaro.minebex.forum.post.LikeRequestFactory;
import com.valsaro.minebex.forum.utils.ForumViewHelper;

import java.util.List;
import java.util.Map;

public class Comment extends BaseModel implements LikeRequestFactory.Likeable {
    public static final int LEGENDERY = 1;
    public static final int OPEN_NEW_TAB = 1;

    /**
     * Unlike most flags here, which are ints compared with 1, this one is decoded as a boolean.
     */
    @SerializedName("is_optimal")
    public boolean mIsBestAnsewer;//是否是最佳回复

    @SerializedName("is_adopted")
    public int mIsAdopted;

    @SerializedName("is_post_owner")
    public int mIsPostOwner;

    @SerializedName("is_hot")
    public int mIsHotAnswer;

    @SerializedName("uid")
    public int mUid;

    @SerializedName("nick")
    public String mNick;

    @SerializedName("comment_id")
    public int mCommentId;

    @SerializedName("post")
    public int mPost;

    /**
     * Floor number kept as a string; the floor label text comes separately from floor_text.
     */
    @SerializedName("floor")
    public String mFloor;// 楼
    @SerializedName("floor_text")
    public String mFloorInfo;// 沙发，板凳，地板...
    /**
     * Display form of the like count. It may hold text that is not a number, while mLikecountInt
     * holds the numeric value.
     */
    @SerializedName("like_count")
    public String mLikeCountStr;
    @SerializedName("like_count_int")
    public int mLikecountInt;
    /**
     * 1 means liked; setLike writes only 1 or 0.
     */
    @SerializedName("liked")
    public int mLikeState;// 点赞

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("biz_id")
    public int mBizId;

    @SerializedName("biz_type")
    public int mBizType;

    @SerializedName("ori_content")
    public String mOriContent;

    @SerializedName("content")
    public String mContent;

    @SerializedName("verification_type")
    public int mVerificationType;

    @SerializedName("parent_id")
    public int mParentId;

    @SerializedName("parent_nick")
    public String mParentNick;

    /**
     * Filled from the update_at key.
     */
    @SerializedName("update_at")
    public String mCreateAt;

    /**
     * Reply count as text. changeChildCount edits it only when it is all digits, or when it is
     * empty or non-numeric and one reply is added.
     */
    @SerializedName("child_count")
    public String mChildrencount; // 回复数

    @SerializedName("child_count_more")
    public String mChildcountMore;

    @SerializedName("child_comments")
    public List<Comment> mChildren;

    @SerializedName("comment_relation")
    public CommentRelation mCommentRelation;

    @SerializedName("is_group_owner")
    public int mIsGroupOwner;

    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;

    @SerializedName("is_question_post")
    public int mIsQuestionPost;

    @SerializedName("open_new_tab")
    public int mOpenNewTab;

    @SerializedName("life_cycle")
    public String mLifeCycle;

    @SerializedName("expressions")
    public List<Expression> mExpressList;

    @SerializedName("imgs")
    public List<String> mImgs;//回复图片

    @SerializedName("subject")
    public String mSubject;

    @SerializedName("user")
    public UserBean mUser;

    @SerializedName("is_legendary")
    public int mLegendary;

    /**
     * Raw 0/1 value. The isTopUser() method with the same name reports whether it equals 1.
     */
    @SerializedName("is_top_user")
    public int isTopUser;

    @SerializedName("top_user_url")
    public String mTopUserUrl;

    public boolean isTopUser() {
        return isTopUser == 1;
    }

    @Override
    public int getId() {
        return mCommentId;
    }

    @Override
    public boolean isLike() {
        return mLikeState == 1;
    }

    @Override
    public void setLike(boolean like) {
        mLikeState = like ? 1 : 0;
    }

    /**
     * 点赞数
     */
    @Override
    public String getLikeCountStr() {
        return mLikeCountStr;
    }

    @Override
    public int getLikeCountInt() {
        return mLikecountInt;
    }

    /**
     * Examples: "12" with 12 becomes "13". "9999+" with 10000 is left unchanged. An empty string
     * with 0 becomes "1", so a first like on a blank count still shows.
     */
    @Override
    public void onAddLikeCount() {
        if (TextUtils.isEmpty(mLikeCountStr) || !TextUtils.isDigitsOnly(mLikeCountStr)) {
            //No means or may be show '9999+'
            //毫无意义的增加mLikecountInt
            if (mLikecountInt != 0) {
                return;
            }
        }
        mLikeCountStr = String.valueOf(++mLikecountInt);
    }

    /**
     * Does nothing unless the string is plain digits, and stops at zero. For example, "1" with 1
     * becomes "0", and "0" with 0 stays "0".
     */
    @Override
    public void onReduceLikeCount() {
        if (TextUtils.isEmpty(mLikeCountStr) || !TextUtils.isDigitsOnly(mLikeCountStr)) {
            //No means or may be show '9999+'
            //毫无意义的减少mLikecountInt
            return;
        }
        if (mLikecountInt > 0) {
            mLikeCountStr = String.valueOf(--mLikecountInt);
        }
    }

    /**
     * Two comments are equal when their ids match, including when both are 0. No other field is
     * compared.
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
        Comment other = (Comment) obj;
        if (mCommentId == 0) {
            if (other.mCommentId != 0) {
                return false;
            }
        } else if (mCommentId != other.mCommentId) {
            return false;
        }
        return true;
    }

    /**
     * Matches equals by hashing only the id. An id of 0 gives 31; id 5 gives 31 + "5".hashCode()
     * (53) = 84.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime
                * result
                + ((mCommentId == 0) ? 0 : String.valueOf(mCommentId)
                .hashCode());
        return result;
    }

    /**
     * Adds i to a numeric count; for example, "3" with -1 becomes "2". An empty or non-numeric
     * count becomes "1" only when i is 1, and any other i leaves it as it is.
     */
    public void changeChildCount(int i) {
        if (TextUtils.isEmpty(mChildrencount) || !TextUtils.isDigitsOnly(mChildrencount)) {
            if (i == 1) {
                mChildrencount = "1";
            }
            return;
        }

        mChildrencount = String.valueOf(Integer.parseInt(mChildrencount) + i);
    }

    /**
     * Changes only a plain-digit value; empty or non-numeric text is left as it is.
     */
    public void changeChildCountMore(int i) {
        if (TextUtils.isEmpty(mChildcountMore) || !TextUtils.isDigitsOnly(mChildcountMore)) {
            return;
        }

        mChildcountMore = String.valueOf(Integer.parseInt(mChildcountMore) + i);
    }

    /**
     * Linked content for a comment. Here biz_id decodes to a String, whereas Comment.mBizId is an
     * int.
     */
    public static class CommentRelation extends BaseModel{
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
    public boolean isYuerQuestion() {
        return mIsQuestionPost == 1;
    }


    public static final class Expression {
        @SerializedName("code")
        public String code;
        @SerializedName("img")
        public String imageUrl;
    }


    /**
     * Maps each expression code to its image URL. The map is empty when the list is null or empty,
     * and a repeated code keeps the last URL.
     */
    public Map getExpressionMap() {
        Map<String,String> emery = new ArrayMap<>();
        if (ForumViewHelper.isListNotEmpty(mExpressList)) {
            for (Expression expression : mExpressList) {
                emery.put(expression.code, expression.imageUrl);
            }
        }
        return emery;
    }

    /**
     * Author details. Mute state is stored as STATUS_MUTE or STATUS_UN_MUTE.
     */
    public static class UserBean extends BaseModel {
        public static final int STATUS_MUTE = 1;
        public static final int STATUS_UN_MUTE = 0;
        @SerializedName("uid")
        public String mUid;
        @SerializedName("nick")
        public String mNick;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("life_cycle")
        public String mLifeCycle;
        @SerializedName("is_top_user")
        public int mIsTopUser;
        @SerializedName("is_muted")
        public int mIsMuted;

        public UserBean(String uid, String nick, String avatar, String lifeCycle) {

            this.mUid = uid;
            this.mNick = nick;
            this.mAvatar = avatar;
            this.mLifeCycle = lifeCycle;
        }

        public boolean isMute() {
            return mIsMuted == STATUS_MUTE;
        }

        public void setIsMuted(boolean isMuted) {
            this.mIsMuted = isMuted ? STATUS_MUTE : STATUS_UN_MUTE;
        }
    }

    public boolean hasAdopted() {
        return mIsAdopted == 1;
    }

    public void setAdopted(){
        mIsAdopted = 1;
    }

    public boolean isPostOwner() {
        return mIsPostOwner == 1;
    }

    public boolean isHotAnswer() {
        return mIsHotAnswer == 1;
    }

    /**
     * When the server sent no user object, one is built from this comment's own uid, nick, avatar
     * and life cycle, so the mute flag has somewhere to be stored.
     */
    public void setMuteStatus(boolean isMute) {

        if (mUser == null) {
            mUser = new UserBean(String.valueOf(mUid), mNick, mAvatar, mLifeCycle);
        }
        mUser.setIsMuted(isMute);
    }

    /**
     * Returns the comment id as text.
     */
    @Override
    public String analyseId() {
        return String.valueOf(mCommentId);
    }
}
