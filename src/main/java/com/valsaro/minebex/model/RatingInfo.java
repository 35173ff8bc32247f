/*
 * Holds one rating entry as Gson maps it from JSON: star value, comment text, image URLs, author
 * display data and the SKU properties the rating refers to.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RatingInfo extends MineBexBaseModel {
    @SerializedName("join_time_desc")
    public String mJoinTimeDesc;

    @SerializedName("sku_properties") @Expose
    public String mSKUDes;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("id") @Expose
    public int mId;

    @SerializedName("comment") @Expose
    public String mComment;

    @SerializedName("rate_star") @Expose
    public int mStar;

    @SerializedName("gmt_create") @Expose
    public long mCreateTime;

    @SerializedName("display_name") @Expose
    public String mDisplayName;

    @SerializedName("imgs") @Expose
    public ArrayList<String> mImages;

    @SerializedName("highlight") @Expose
    public String mTag;

    @SerializedName("baby_birthday") @Expose
    public long mBirthdayOfBaby;

    @SerializedName("baby_age") @Expose
    public String mAgeOfBaby;
}
