/*
 * Describes one sale event as Gson reads it from JSON: ids, titles, images, promotion and coupon
 * texts, begin and end times, ad fields, and the item lists shown with it. Implementing
 * Serializable lets instances go through Java serialization, which needs every object reachable
 * from its lists to be serializable as well.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MartShow extends MineBexBaseModel implements Serializable {

	@Expose
	@SerializedName("coupon_brand_icon")
	public String mCouponIcon;
	
	@Expose
	@SerializedName("coupon_brand_text")
	public String mCouponText;

	/**
	 * Separate from mj_promotion_full further down; the two strings come from different keys and
	 * are not derived from each other.
	 */
	@Expose
	@SerializedName("mj_promotion")
	public String mManJianPromotion;

	// 促销信息
	@Expose
	@SerializedName("promotion")
	public String mPromotion;

	@Expose
	@SerializedName("seller_title")
	public String mSellerTitle;

	@Expose
	@SerializedName("evening_icon")
	public String evening_icon;

	@Expose
	@SerializedName("recom_items")
	public List<Product> mRecomItems;

	/**
	 * When Gson builds the object through its no-argument constructor, an absent stock key leaves
	 * this at 1 instead of 0.
	 */
	@Expose
	@SerializedName("stock")
	public int mStock = 1;

	/**
	 * Holds the buying_info string, whatever the field name suggests.
	 */
	@Expose
	@SerializedName("buying_info")
	public String mClickNum;

	/** 专场id **/
	@Expose
	@SerializedName("mid")
	public int mMId;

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
	@SerializedName("banner")
	public String banner;

	// 满减标志
	@Expose
	@SerializedName("mj_icon")
	public String mMjIcon;

    /**
     * List of IconPromotion entries; null when the key is absent.
     */
    @Expose
    @SerializedName("icon_promotions")
    public List<IconPromotion> mIconPromotions;

	@Expose
	@SerializedName("oversea_icon")
	public String mOverseaIcon;

    @Expose
    @SerializedName("title")
    public String mTitle;

	/**
	 * item_display and item_count are plain ints, and no rule here ties either one to the sizes of
	 * the item lists.
	 */
	@Expose
	@SerializedName("item_display")
	public int mItemDisplay;

	@Expose
	@SerializedName("item_count")
	public int mItemCount;

	// 橱窗位商品信息
	@Expose
	@SerializedName("display_items")
	public List<MSItem> mDisplayItems;

	// 商品信息
	@Expose
	@SerializedName("ms_items")
	public List<MSItem> mMSItems;

	/** 满减优惠信息 **/
	@Expose
	@SerializedName("mj_promotion_full")
	public String mMjPromotionFull;

    @Expose
    @SerializedName("event_id")
    public int mEId;

	@Expose
	@SerializedName("vid")
	public int mVid;

	@Expose
	@SerializedName("brand_id")
	public int mBrandId;

	@Expose
	@SerializedName("brand")
	public String mBrand;

	/**
	 * mIId, mBId, mMId, mEId and mVid come from separate keys (iid, bid, mid, event_id, vid); a
	 * missing key leaves 0.
	 */
	@Expose
	@SerializedName("iid")
	public int mIId;

	/**
	 * gmt_begin and gmt_end are read as longs with no conversion or validation in this class.
	 */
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
	@SerializedName("event_type")
	public String mEventType;

	/**
	 * The four ad_ strings are independent, and nothing here requires them to appear together.
	 */
	@Expose
	@SerializedName("ad_data")
	public String adsData;

	@Expose
	@SerializedName("ad_title")
	public String adsTitle;

	@Expose
	@SerializedName("ad_img")
	public String adsImage;

	@Expose
	@SerializedName("ad_target")
	public String adsTarget;

}
