/*
 * Maps one travel product from JSON. It carries location, prices, sales count, rating, tags,
 * promotion and label icons, a target, and several descriptive texts. analyseId is overridden to
 * report the item's iid as its identifier string.
 */
package com.valsaro.minebex.family.home.modle;

import com.valsaro.minebex.family.productdetail.modle.TravelDetail.LabelIcon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class TravelItem extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public int mIid;

    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * Longitude and latitude are doubles that stay 0.0 when they are missing.
     */
    @Expose
    @SerializedName("lon")
    public double mLon;

    @Expose
    @SerializedName("lat")
    public double mLat;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("sold_num")
    public int mSoldNum;

    @Expose
    @SerializedName("city_name")
    public String mCityName;

    @Expose
    @SerializedName("travel_item_tags")
    public List<String> mTags;

    /**
     * Both prices are ints and default to 0 when they are missing.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIcons;//活动角标数组

    @Expose
    @SerializedName("sub_title")
    public String mSubTitle;

    @Expose
    @SerializedName("rate_star")
    public double mRateStar;

    @Expose
    @SerializedName("rate_star_text")
    public String mRateStarText;

    @Expose
    @SerializedName("label_icons")
    public List<LabelIcon> mLabelIcons; //标签角标数组

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("travel_item_theme_tag")
    public String mThemeTag; //主题标签

    @Expose
    @SerializedName("travel_item_age_tag")
    public String mAgeTag;       //年龄段标签

    @Expose
    @SerializedName("product_id")
    public int mProductId;

    @Expose
    @SerializedName("type_name")
    public String mTypeName;

    @Expose
    @SerializedName("buy_info")
    public String mBuyInfo;

    @Expose
    @SerializedName("item_type")
    public String mItemType;

    @Expose
    @SerializedName("price_tip")
    public String mPriceTip;
    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * Uses the numeric iid as the id string, so an item with iid 1024 reports "1024" and one
     * without an iid reports "0".
     */
    @Override
    public String analyseId() {
        return String.valueOf(mIid);
    }
}
