/*
 * Gson-mapped model of one comment on a wiki entry, holding its author, content, images, share
 * data, counts and parent links. The three flag fields arrive as ints. They are read through
 * isHot, hasPraised and isFavorited, each of which compares its field with a constant of value 1.
 * analyseId and analyseIdName give the base model the comment id and its JSON key.
 */
package com.valsaro.minebex.forum.parental.knowledge.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.forum.data.model.ToolCommonUser;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ForumKnowledgeCommentBean extends MineBexBaseModel {

    /**
     * All three flag constants equal 1. A flag counts as set only when its field holds exactly 1,
     * so a missing key, which leaves the default 0, reads as unset.
     */
    public static final int TYPE_HAS_PRAISE = 1;

    public static final int TYPE_IS_FAVORITED = 1;
    public static final int TYPE_HOT_COMMENT = 1;

    @SerializedName("comment_id")
    public String mCommentId;
    @SerializedName("wiki_id")
    public String mWikiId;
    @SerializedName("parent_id")
    public String mParentId;
    @SerializedName("parent_comment_id")
    public String mParentCommentId;
    @SerializedName("parent_uid")
    public String mParentUid;
    @SerializedName("uid")
    public String mUid;
    @SerializedName("user")
    public ToolCommonUser mUser;
    @SerializedName("content")
    public String mContent;
    @SerializedName("imgs")
    public List<String> mImgs;
    @SerializedName("share_img")
    public String mShareImg;
    @SerializedName("share_url")
    public String mShareUrl;
    @SerializedName("share_summary")
    public String mShareSummary;

    // 0-没赞;1-已赞
    @SerializedName("like_status")
    public int mLikeStatus;
    @SerializedName("favorited")
    public int mFavorited;
    // 热度
    @SerializedName("heat_value")
    public int mHeatValue;

    /**
     * The count comes under two separate keys, as a string and as an int. Gson fills each one on
     * its own, so if the reply carries only one key, the other keeps its default of null or 0.
     */
    @SerializedName("child_count")
    public String mChildCount;
    @SerializedName("child_count_int")
    public int mChildCountInt;

    /**
     * The like count follows the same pattern: a string and an int under separate keys, each left
     * at its default when its key is absent.
     */
    @SerializedName("like_count")
    public String mLikeCount;
    @SerializedName("like_count_int")
    public int mLikeCountInt;

    @SerializedName("is_hot")
    public int mIsHot;
    @SerializedName("wiki")
    public Wiki mWiki;

    @SerializedName("created_at")
    public String mCreatedAt;

    //生命周期时间
    @SerializedName("life_cycle_at")
    public String mLifeCycleAt;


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
     * Holds only the subject of the wiki entry that the comment belongs to.
     */
    public class Wiki extends MineBexBaseModel {
        @SerializedName("subject")
        public String mSubject;
    }

    @Override
    public String analyseId() {
        return mCommentId;
    }

    @Override
    public String analyseIdName() {
        return "comment_id";
    }
}
