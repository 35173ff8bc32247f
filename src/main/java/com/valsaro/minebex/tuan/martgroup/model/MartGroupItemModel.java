/*
 * One group-buy item card as Gson builds it from JSON, with prices, stock and sales counts, brand,
 * promotion, country and timing fields. A local type flag that no field annotation maps starts as
 * normal and stays custom once asTypeCustom is called. The four analyse overrides supply the base
 * model's tracking with the item id string, a fixed id name, the recommendation id and the raw
 * track data.
 */
package com.valsaro.minebex.tuan.martgroup.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;

import java.util.List;

public class MartGroupItemModel extends MineBexBaseModel {

    /**
     * Private type codes; only isTypeNormal exposes the state, so callers get a boolean rather
     * than these values.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_CUSTOM = 1;

    @SerializedName("item_track_data")
    public String item_track_data;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public List<String> mDesc;

    @Expose
    @SerializedName("want_num")
    private String mWantNum;

    @Expose
    @SerializedName("event_id")
    public String mEventId;

    @Expose
    @SerializedName("iid")
    public String mIid;

    @Expose
    @SerializedName("sale_num")
    public int mSaleNum;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("total_stock")
    public int mTotalStock;

    @Expose
    @SerializedName("surplus_stock")
    public int mSurplusStock;

    /**
     * Stock and sale total are longs, while the other counts here are ints; Gson fills each from
     * its JSON number, and an absent key leaves 0.
     */
    @Expose
    @SerializedName("stock")
    public long mStock;

    @Expose
    @SerializedName("sale_total_num")
    public long mSaleTotal;

    @Expose
    @SerializedName("followed_num")
    public int mFollowedNum;

    @Expose
    @SerializedName("brand_logo")
    public String mLogo;

    @Expose
    @SerializedName("brand_name")
    public String mBrand;

    @Expose
    @SerializedName("promotion_desc")
    public String mPromotionDesc;

    @Expose
    @SerializedName("promotion_icon")
    public String mPromotionIcon;

    @Expose
    @SerializedName("sub_desc")
    public String mSubDesc;

    @Expose
    @SerializedName("um_promotion_desc")
    public String mUmPromotionDesc;

    @Expose
    @SerializedName("country_name")
    public String countryName;

    @Expose
    @SerializedName("country_circle_icon")
    public String countryCircleIcon;

    @Expose
    @SerializedName("promotion_price")
    public int mPromotionPrice;

    @Expose
    @SerializedName("pocket_money_price")
    public int mPocketMoneyPrice;

    /**
     * Timestamps arrive as raw longs from JSON; no unit conversion happens in this class.
     */
    @Expose
    @SerializedName("gmt_promotion_end")
    public long mGmtPromotionEnd;

    @Expose
    @SerializedName("tag_desc")
    public String mTagDesc;

    @Expose
    @SerializedName("origin_price")
    public int mOriginPrice;

    @Expose
    @SerializedName("discount")
    public int mDiscount;

    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;

    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;

    @Expose
    @SerializedName("product_id")
    public int pId;

    @Expose
    @SerializedName("jump_target")
    public String mJumpTarget;

    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    /**
     * Starts as TYPE_NORMAL; asTypeCustom is the only method that changes it, and nothing in this
     * class sets it back.
     */
    private int mType = TYPE_NORMAL;

    public void asTypeCustom() {
        mType = TYPE_CUSTOM;
    }

    public boolean isTypeNormal() {
        return mType == TYPE_NORMAL;
    }

    /**
     * Passes mIid through unchanged, so a missing "iid" gives null.
     */
    @Override
    public String analyseId() {
        return mIid;
    }

    /**
     * Constant key naming the id that analyseId returns; MartProduct uses the same name.
     */
    @Override
    public String analyseIdName() {
        return "item_id";
    }

    @Override
    public String analyseRecomId() {
        return mRecomId;
    }

    /**
     * Returns item_track_data unchanged, which is null when the JSON lacked the key.
     */
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
