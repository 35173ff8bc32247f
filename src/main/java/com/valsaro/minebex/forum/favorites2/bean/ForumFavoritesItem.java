/*
 * Gson model for one favorited entry, which the list adapters bind and which reports its biz id
 * for analytics.
 */
package com.valsaro.minebex.forum.favorites2.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumFavoritesItem extends BaseModel {
    @Expose
    @SerializedName("subject")
    public String mSubject;

    @Expose
    @SerializedName("update_at")
    public String mUpdateAt;

    @Expose
    @SerializedName("summary")
    public String mSummary;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * The adapters treat status -1 as a deleted entry.
     */
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;

    @Expose
    @SerializedName("biz_type")
    public int mBizType;

    /**
     * Used both to open the entry and as its analytics id, paired with the key name "id" below.
     */
    @Expose
    @SerializedName("biz_id")
    public int mBizId;

    // 食谱的成分
    @Expose
    @SerializedName("ingredient")
    public String mIngredient;

    // 食谱的时间
    @Expose
    @SerializedName("time")
    public String mTime;

    @Expose
    @SerializedName("group")
    public Group mGroup;// 圈子

    @Override
    public String analyseId() {
        // Concatenating with "" gives the decimal string, e.g. 123 becomes "123".
        return mBizId + "";
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    /**
     * The circle the entry belongs to, with its name and numeric id.
     */
    public static class Group extends BaseModel {
        @Expose
        @SerializedName("name")// 圈名字
        public String mGroupName;

        @Expose
        @SerializedName("group_id")
        public int mGroupId;
    }
}
