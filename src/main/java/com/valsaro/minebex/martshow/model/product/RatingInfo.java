/*
 * One product review mapped from JSON: id, comment text, chosen SKU properties, creation time,
 * reviewer display name, baby birthday and age, star rating, a highlight string, image URLs,
 * avatar and join-time text.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

public class RatingInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("comment")
    public String mComment;

    @Expose
    @SerializedName("sku_properties")
    public String mSKUDes;

    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;

    @Expose
    @SerializedName("display_name")
    public String mDisplayName;

    @Expose
    @SerializedName("baby_birthday")
    public long mBirthdayOfBaby;

    @Expose
    @SerializedName("baby_age")
    public String mAgeOfBaby;

    @Expose
    @SerializedName("rate_star")
    public int mStar;

    /**
     * Filled from the highlight key.
     */
    @Expose
    @SerializedName("highlight")
    public String mTag;

    @Expose
    @SerializedName("imgs")
    public ArrayList<String> mImages;

    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("join_time_desc")
    public String mJoinTimeDesc;
}
