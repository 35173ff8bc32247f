/*
 * Gson model of one forum comment as sent by the server, with author fields, like counts, images
 * and a nested list of child comments of the same type. Two nested types hold the author's user
 * record and an optional linked item. Flag fields arrive as ints, which the helper methods compare
 * against 1.
 */
package com.valsaro.minebex.forum.data.model;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Comments extends BridgeBaseModel {
    /**
     * Describes the linked item by business type and id, with an excerpt, subject and target URL.
     */
    public static class CommentRelation extends BridgeBaseModel{
        @SerializedName("biz_id")
        public String mBizId;
        @SerializedName("biz_type")
        public int mBizType;
        @SerializedName("excerpt")
        public String mExcerpt;
        @SerializedName("subject")
        public String mSubject;
        @SerializedName("target_url")
        public String mTargetUrl;
    }
    public static class UserBean extends BridgeBaseModel{

        public static final int STATUS_MUTE = 1;//禁言

        @SerializedName("nick")
        public String mNick;
        @SerializedName("avatar")
        public String mAvatar;
        @SerializedName("is_top_user")
        public int isTopUser;//头衔
        @SerializedName("is_muted")
        public int mIsMuted;
        @SerializedName("life_cycle")
        public String mLifeCycle;

        /**
         * True only when is_muted equals STATUS_MUTE (1); any other value, including a missing key
         * that Gson leaves at 0, reads as not muted.
         */
        public boolean isMute(){
            return mIsMuted == STATUS_MUTE;
        }
    }

    @SerializedName("comment_id")
    public String mCommentId;
    @SerializedName("floor")
    public String mFloor;
    /**
     * The like count arrives twice: like_count as a string for display and like_count_int as a
     * number for arithmetic.
     */
    @SerializedName("like_count")
    public String mLikecount;
    @SerializedName("like_count_int")
    public int mLikecountInt;
    @SerializedName("liked")
    private int likeState;
    @SerializedName("child_count")
    public String mChildrencount;
    @SerializedName("child_count_more")
    public String mChildcountMore;
    @SerializedName("content")
    public String mContent;
    @SerializedName("ori_content")
    public String mOriContent;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("comment_count")
    public String mCommentcount;
    @SerializedName("nick")
    public String mNick;
    /**
     * Bound to update_at, so despite its name it holds the server's update time.
     */
    @SerializedName("update_at")
    public String mCreateAt;
    @SerializedName("imgs")
    public List<String> mImgs;
    /**
     * Recursive: each child is itself a Comments and may carry its own children and user record.
     */
    @SerializedName("child_comments")
    public List<Comments> mChildren;
    @SerializedName("is_legendary")
    public int mLegendary;
    @SerializedName("parent_nick")
    public String mParentNick;
    @SerializedName("uid")
    public int mUid;
    @SerializedName("parent_uid")
    public int mParentUid;
    @SerializedName("is_group_owner")
    public int mIsGroupOwner;
    @SerializedName("verification_type")
    public int mVerificationType;

    /**
     * Same key as UserBean.isTopUser, but read from the comment object itself rather than from the
     * nested user.
     */
    @SerializedName("is_top_user")
    public int isTopUser;
    @SerializedName("top_user_url")
    public String mTopUserUrl;//头衔

    @SerializedName("is_group_vice_owner")
    public int mIsGroupViceOwner;

    /**
     * No element type is given, so Gson fills this with generic values: JSON objects become maps
     * and numbers become doubles.
     */
    @SerializedName("expressions")
    public List<Object> mExpressList;

    @SerializedName("is_post_owner")
    public int isPostOwner;

    @SerializedName("verification_text")
    public String mVerificationText;

    @SerializedName("life_cycle")
    public String mLifeCycle;
    //属于哪个帖子
    @SerializedName("subject")
    public String mSubject;
    //open_new_tab 是否打开新页面
    @SerializedName("open_new_tab")
    public int mOpenNewTab;

    //  是否为育儿问答
    @SerializedName("is_question_post")
    public int isQuestionPost;

    // 楼层信息
    @SerializedName("floor_text")
    public String mFloorInfo;

    @SerializedName("thanked")
    public int isThanked;

    // 楼层对应的用户信息
    @SerializedName("user")
    public UserBean mUser;

    // 该回复是否关联了帖子
    @SerializedName("comment_relation")
    public CommentRelation mCommentRelation;

    /**
     * True only when is_question_post is 1.
     */
    public boolean isYuerQuestion() {
        return isQuestionPost == 1;
    }
}
