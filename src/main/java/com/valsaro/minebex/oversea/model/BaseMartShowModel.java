/*
 * Holds one mart show as Gson decodes it from JSON, with each field bound to the key named in its
 * @SerializedName. Besides plain text and image fields, it carries promotion strings, advertising
 * fields, numeric ids, a begin and end time, and lists of display, recommended and ms items. One
 * instance can therefore describe both the show and the goods shown with it. It adds no behaviour,
 * and callers read the public fields directly after parsing.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Product;
import com.valsaro.minebex.model.ProductSelfIcon;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization also writes the list elements and the self
 * icon. IconPromotion, MSItem, Product and ProductSelfIcon must therefore be serializable for that
 * to succeed.
 */
public class BaseMartShowModel extends MineBexBaseModel implements Serializable {

    @Expose
    @SerializedName("banner")
    public String banner;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("promotion")
    public String mPromotion;

    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;

    @Expose
    @SerializedName("mj_promotion_full")
    public String mMjPromotionFull;

    @Expose
    @SerializedName("mj_icon")
    public String mMjIcon;

    @Expose
    @SerializedName("ad_img")
    public String adsImage;

    @Expose
    @SerializedName("ad_target")
    public String adsTarget;

    @Expose
    @SerializedName("ad_title")
    public String adsTitle;

    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    @Expose
    @SerializedName("coupon_brand_icon")
    public String mCouponIcon;

    @Expose
    @SerializedName("coupon_brand_text")
    public String mCouponText;

    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("bid")
    public int mBId;

    @Expose
    @SerializedName("mid")
    public int mMId;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("vid")
    public int mVid;

    @Expose
    @SerializedName("display_items")
    public List<MSItem> mDisplayItems;

    @Expose
    @SerializedName("ad_data")
    public String adsData;

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("seller_title")
    public String mSellerTitle;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("main_img")
    public String mMainImg;

    @Expose
    @SerializedName("main_url")
    public String mMainUrl;

    @Expose
    @SerializedName("item_display")
    public int mItemDisplay;

    @Expose
    @SerializedName("item_count")
    public int mItemCount;

    @Expose
    @SerializedName("link")
    public String mLink;

    /**
     * Starts at 1. When an instance comes from the no-argument constructor and the payload has no
     * "stock" key, the show counts as in stock rather than at 0.
     */
    @Expose
    @SerializedName("stock")
    public int mStock = 1;

    @Expose
    @SerializedName("recom_items")
    public List<Product> mRecomItems;

    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;

    @Expose
    @SerializedName("evening_icon")
    public String evening_icon;

    @SerializedName("product_self_icon")
    public ProductSelfIcon mProductSelfIcon;

}
