/*
 * Gson-mapped favorite row: biz_id and biz_type identify the favorited target, status carries its
 * state, and the other fields hold text, counts, images and group data for display. Nested Group
 * and AlbumImg map sub-objects of the response. Through analyseId and analyseIdName, the row
 * reports biz_id as a string under the key "id" to its base model.
 */
package com.valsaro.minebex.forum.favorites.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumFavoritesItem extends BaseModel {
    /**
     * 收藏id
     */
    @Expose
    @SerializedName("biz_id")
    public int mBizId;

    /**
     * 标题
     */
    @Expose
    @SerializedName("subject")
    public String mSubject;

    /**
     * 摘要
     */
    @Expose
    @SerializedName("summary")
    public String mSummary;

    @Expose
    @SerializedName("time")
    public String mTime;

    @Expose
    @SerializedName("update_at")
    public String mUpdateAt;

    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("biz_type")
    public int mBizType;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;

    @Expose
    @SerializedName("ingredient")
    public String mIngredient;

    @Expose
    @SerializedName("img")
    public String mImg;

    @SerializedName("audio_thumbs")
    public AlbumImg mAlbumImg;

    public class AlbumImg extends BaseModel {

        @Expose
        @SerializedName("200_thumb")
        public String thumb_200;
        @Expose
        @SerializedName("400_thumb")
        public String thumb_400;
        @Expose
        @SerializedName("800_thumb")
        public String thumb_800;

    }

    @Expose
    @SerializedName("group")
    public Group mGroup;

    @SerializedName("title")
    public String mTitle;
    @SerializedName("program_count")
    public int mProgramCount;
    @SerializedName("program_count_desc")
    public String mProgramCountDesc;

    /**
     * This class is static nested, so Gson can create it without an enclosing ForumFavoritesItem.
     */
    public static class Group extends BaseModel {
        @Expose
        @SerializedName("group_id")
        public int mGroupId;

        @Expose
        @SerializedName("name")
        public String mGroupName;

    }

    @Override
    public String analyseId() {
        // String concatenation turns the int id into decimal text; for example, 1024 becomes
        // "1024".
        return mBizId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }
}
