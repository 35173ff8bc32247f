/*
 * Gson model for one entry in a theme list response. Only fields marked with Expose are read, each
 * from the JSON key named in its SerializedName, and analyseId reports the item's numeric iid as
 * its string id.
 */
package com.valsaro.minebex.family.theme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class ThemeListItem extends MineBexBaseModel{

    // 子标题
    @Expose
    @SerializedName("sub_title")
    public String mTitleSub;
    @Expose
    @SerializedName("title")
    public String mTitleMain;
    @Expose
    @SerializedName("location")
    public String mLocation;
    @Expose
    @SerializedName("lat")
    public double mLat;
    @Expose
    @SerializedName("lon")
    public double mLon;
    @Expose
    @SerializedName("travel_item_age_tag")
    public String mTravelItemAgeTag;
    @Expose
    @SerializedName("travel_item_theme_tag")
    public String mTravelItemThemeTag;
    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("main_img")
    public String mImg;
    @Expose
    @SerializedName("product_type")
    public String mItemType;
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * Returns the iid as text, so 1024 becomes "1024"; an item whose JSON had no iid yields "0",
     * because the int field keeps its default.
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIid);
    }
}
