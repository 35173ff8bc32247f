/*
 * Gson model for a stream entry that groups liked moments under one title and icon. Each
 * LikeMoment holds that moment's ids, image, author, redirect type and moment type.
 */
package com.valsaro.minebex.c2c.home.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.c2c.bean.UserInfoItem;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 喜欢聚合
 */
public class LikeMoments extends MineBexBaseModel{

    @SerializedName("title")
    public String mTitle;

    @SerializedName("icon")
    public String mIcon;

    /**
     * StreamItem.analyseId returns this feed_uid for a like-aggregate entry, so it serves as that
     * entry's id.
     */
    @SerializedName("feed_uid")
    public String mUid;

    @SerializedName("aggregate_moments")
    public List<LikeMoment> mLikeMoments;


    /**
     * Ids stay strings here, unlike the int iid of the product models.
     */
    public static class LikeMoment extends MineBexBaseModel{
        @SerializedName("moment_id")
        public String mMomentId;

        @SerializedName("iid")
        public String mItemId;

        @SerializedName("img")
        public String mImg;

        @SerializedName("user_info")
        public UserInfoItem mUserInfo;

        @SerializedName("redirect_type")
        public int mRedirectType;

        @Expose
        @SerializedName("moment_type")
        public int mType;
    }

}
