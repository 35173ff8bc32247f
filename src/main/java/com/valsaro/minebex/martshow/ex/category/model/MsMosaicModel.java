/*
 * Describes a single-poster entry: one item with an image, a price, group avatars, badge icons and
 * track data.
 */
package com.valsaro.minebex.martshow.ex.category.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

/**
 * 卖场单海报模型
 */
public class MsMosaicModel extends MineBexBaseModel {
    @SerializedName("iid")
    public int mIId;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("img")
    public String mImg;
    @SerializedName("group_avatars")
    public List<String> mGroupAvatars;
    @SerializedName("ext")
    public String mExt;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("country_circle_icon")
    public String mCountryIcon;
    @SerializedName("main_color")
    public String mMainColor;
    @SerializedName("buying_info")
    public String mBuyingInfo;
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;
    @SerializedName("item_track_data")
    public String mItemTrackData = "";

    /**
     * Returns true without inspecting any field, so even an entry with no image or title counts as
     * valid.
     */
    public boolean isValidity(){
        return true;
    }
}
