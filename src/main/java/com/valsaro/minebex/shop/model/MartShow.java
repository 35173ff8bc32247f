/*
 * Describes one mart show event as parsed from JSON: title, brand, timing, promotion texts, icons,
 * item lists, advertising fields and recommendation data. It has no methods, and all fields are
 * public and read directly. It is Serializable, so it can be written with Java serialization. Most
 * fields use SerializedName to map a JSON key onto an m-prefixed name.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Product;

import java.io.Serializable;
import java.util.List;

public class MartShow extends MineBexBaseModel implements Serializable {

    /**
     * The event id from event_id; mBId below is a separate id, taken from bid.
     */
    @Expose
    @SerializedName("event_id")
    public int mEId;
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("banner")
    public String banner;   //详情页顶部banner

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    public int discount;

    @Expose
    @SerializedName("item_count")
    public int mItemCount;
    /**
     * Filled from the buying_info key and kept as text, not a number.
     */
    @Expose
    @SerializedName("buying_info")
    public String mClickNum;
    @Expose
    @SerializedName("promotion")
    public String mPromotion;
    /**
     * Both times are raw long values from gmt_begin and gmt_end, with no conversion here.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;
    @Expose
    @SerializedName("main_img")
    public String mMainImg;
    /**
     * ms_items and display_items are two separate lists of the same MSItem type.
     */
    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;
    @Expose
    @SerializedName("display_items")
    public List<MSItem> mDisplayItems;
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

    public int min_price;

    @Expose
    @SerializedName("item_display")
    public int mItemDisplay;
    @Expose
    @SerializedName("mj_promotion_full")
    public String mMjPromotionFull;

    /**
     * mj_promotion_full, mj_promotion and mj_icon are three separate keys; this field holds
     * mj_promotion.
     */
    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;

    @Expose
    @SerializedName("mj_icon")
    public String mMjIcon;

    @Expose
    @SerializedName("coupon_brand_icon")
    public String mCouponIcon;

    @Expose
    @SerializedName("coupon_brand_text")
    public String mCouponText;

    @Expose
    @SerializedName("coupon_brand_desc")
    public String mCouponBrandDesc;

    @Expose
    @SerializedName("oversea_icon")
    public String mOverseaIcon;

    @Expose
    @SerializedName("country_circle_icon")
    public String mCountryCircleIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("link")
    public String mLink;

    /**
     * A missing stock key leaves the default 1. Gson builds the object through its implicit no-arg
     * constructor, so the initializer runs, and then only keys present in the JSON are set.
     */
    @Expose
    @SerializedName("stock")
    public int mStock = 1; // 本地逻辑，默认有货

    @Expose
    @SerializedName("vid")
    public int mVid;

    @Expose
    @SerializedName("seller_title")
    public String mSellerTitle;
    @Expose
    @SerializedName("evening_icon")
    public String evening_icon;

    @Expose
    @SerializedName("hot_sales_desc")
    public String mHotSaleDesc;

    @Expose
    @SerializedName("is_label_promotion")
    public String is_label_promotion;

    /**
     * 广告图片地址
     */
    @Expose
    @SerializedName("ad_img")
    public String adsImage;

    /**
     * 广告主链接
     */
    @Expose
    @SerializedName("ad_target")
    public String adsTarget;

    /**
     * 广告数据
     */
    @Expose
    @SerializedName("ad_data")
    public String adsData;

    /**
     * 广告标题
     */
    @Expose
    @SerializedName("ad_title")
    public String adsTitle;

    public int label_uid;

    /**
     * 活动类型
     */
    @Expose
    @SerializedName("event_type")
    public String mEventType;

    /**
     * 促销活动ID
     */
    @Expose
    @SerializedName("bid")
    public int mBId;

    @Expose
    @SerializedName("main_url")
    public String mMainUrl;

    /**
     * 推荐搭配分组
     */
    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    /**
     * 实际商品表id，可为空
     */
    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("mid")
    public int mMId;

    /**
     * Uses Product, unlike the MSItem lists above.
     */
    @Expose
    @SerializedName("recom_items")
    public List<Product> mRecomItems;
}
