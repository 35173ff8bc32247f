/*
 * Carries one image-and-text entry parsed from JSON: a title, a description, a background image
 * with its pixel size, author details, jump targets and tracking data. Its item_track_data string
 * is what the base class tracking hook returns.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

/**
  * @des 买点啥图文model
  */
public class DiscoveryBuyTripleTuWen extends MineBexBaseModel {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("background_img")
    public String mImg;
    /**
     * Width and height stay 0 when the JSON omits them, so any aspect ratio computed from them
     * must guard against dividing by zero.
     */
    @SerializedName("background_img_width")
    public int mImgWidth;
    @SerializedName("background_img_height")
    public int mImgHeight;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("nick")
    public String mNick;
    @SerializedName("avatar")
    public String mAvatar;
    @SerializedName("user_target")
    public String mUserTarget;
    @SerializedName("item_id")
    public int mItemId;
    @SerializedName("view_num_desc")
    public String mViewNumDesc;
    @SerializedName("user_id")
    public int mUserId;
    @SerializedName("recom_page")
    public int mRecomPage;
    @Expose
    @SerializedName("icon_promotion")
    public IconPromotion mIconPromotion;
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
