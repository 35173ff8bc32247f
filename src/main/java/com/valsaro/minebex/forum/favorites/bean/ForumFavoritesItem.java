/*
 * Gson model of one favorited forum entry plus its nested group. Its numeric biz_id doubles as the
 * entry's identity through the two analyse overrides, which pair the label "id" with that number
 * as text.
 */
package com.valsaro.minebex.forum.favorites.bean;

import com.minebex.android.bridge.model.BridgeBaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumFavoritesItem extends BridgeBaseModel {

    @Expose
    @SerializedName("biz_id")
    public int mBizId;

    @Expose
    @SerializedName("subject")
    public String mSubject;

    @Expose
    @SerializedName("ingredient")
    public String mIngredient;

    @Expose
    @SerializedName("summary")
    public String mSummary;

    @Expose
    @SerializedName("time")
    public String mTime;

    @Expose
    @SerializedName("update_at")
    public String mUpdateAt;

    /**
     * Comment count is parsed as a string, not a number.
     */
    @Expose
    @SerializedName("comment_count")
    public String mCommentCount;

    @Expose
    @SerializedName("group")
    public Group mGroup;

    /**
     * status=-1 已删除
     */
    @Expose
    @SerializedName("status")
    public int mStatus;

    @Expose
    @SerializedName("status_desc")
    public String mStatusDesc;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("biz_type")
    public int mBizType;

    @Override
    public String analyseId() {
        // String concatenation gives the int's decimal text, so biz_id 42 yields "42". A missing
        // biz_id leaves the int at 0, giving "0".
        return "" + mBizId;
    }

    @Override
    public String analyseIdName() {
        return "id";
    }

    /**
     * Stays null when the response holds no group object.
     */
    public static class Group extends BridgeBaseModel {

        @Expose
        @SerializedName("group_id")
        public int mGroupId;

        @Expose
        @SerializedName("name")
        public String mGroupName;
    }
}
