/*
 * Gson-mapped comment record: ids and parent links, counts held both as strings and as ints, image
 * URLs, the author, a nested wiki subject and share fields. The flags arrive as ints and isHot,
 * hasPraised and isFavorited each compare their field to 1, so any other value, including 0 when
 * the field is absent from the JSON, reads as false. The analytics overrides report the key
 * "comment_id" with this comment's id.
 */
package com.valsaro.minebex.forum.knowledge.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.raisetool.model.ToolCommonUser;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ForumKnowledgeCommentBean extends MineBexBaseModel {
    /**
     * All three constants equal 1, and each is used only by its own check method below.
     */
    public static final int TYPE_HOT_COMMENT = 1;
    public static final int TYPE_HAS_PRAISE = 1;
    public static final int TYPE_IS_FAVORITED = 1;

    @SerializedName("comment_id")
    public String mCommentId;
    @SerializedName("uid")
    public String mUid;
    @SerializedName("wiki_id")
    public String mWikiId;
    @SerializedName("content")
    public String mContent;
    @SerializedName("parent_comment_id")
    public String mParentCommentId;
    @SerializedName("parent_uid")
    public String mParentUid;
    @SerializedName("parent_id")
    public String mParentId;
    @SerializedName("created_at")
    public String mCreatedAt;
    @SerializedName("life_cycle_at")
    public String mLifeCycleAt;
    @SerializedName("heat_value")
    public int mHeatValue;
    @SerializedName("child_count")
    public String mChildCount;
    @SerializedName("child_count_int")
    public int mChildCountInt;
    @SerializedName("imgs")
    public List<String> mImgs;
    @SerializedName("like_count")
    public String mLikeCount;
    @SerializedName("like_count_int")
    public int mLikeCountInt;
    @SerializedName("favorited")
    public int mFavorited;
    @SerializedName("is_hot")
    public int mIsHot;
    @SerializedName("like_status")
    public int mLikeStatus;

    @SerializedName("user")
    public ToolCommonUser mUser; //用户信息
    @SerializedName("wiki")
    public Wiki mWiki; //攻略信息

    @SerializedName("share_url")
    public String mShareUrl;
    @SerializedName("share_summary")
    public String mShareSummary;
    @SerializedName("share_img")
    public String mShareImg;

    public boolean isHot() {
        return mIsHot == TYPE_HOT_COMMENT;
    }

    public boolean hasPraised() {
        return mLikeStatus == TYPE_HAS_PRAISE;
    }

    public boolean isFavorited() {
        return mFavorited == TYPE_IS_FAVORITED;
    }

    /**
     * Inner class holding only the wiki subject, filled from the nested "wiki" object.
     */
    public class Wiki extends MineBexBaseModel{
        @SerializedName("subject")
        public String mSubject;
    }

    @Override
    public String analyseIdName() {
        return "comment_id";
    }

    @Override
    public String analyseId() {
        return mCommentId;
    }
}
