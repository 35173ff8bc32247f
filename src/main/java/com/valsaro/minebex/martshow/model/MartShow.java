/*
 * Gson model of one show entry, covering brand identity, images, timing, promotion and coupon
 * texts, several ids, and recommendation and display lists. It is Serializable, and
 * OverseaMartShow extends it and reads its mIId, mEId and mBId when choosing an id. Most fields
 * are plain key mappings. mStock starts at 1 and keeps that value when the stock key is missing.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.newbrand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.subpage.SubPageMSItem;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.IconPromotion;
import com.valsaro.minebex.model.MSItem;
import com.valsaro.minebex.model.Product;

import java.io.Serializable;
import java.util.List;

/**
 * 专场model
 * 
 */
public class MartShow extends MineBexBaseModel implements Serializable{

	/**
	 * 品牌ID
	 */
	@Expose
	@SerializedName("brand_id")
	public int mBrandId;

	/**
	 * 品牌名称
	 */
	@Expose
	@SerializedName("brand")
	public String mBrand;

	/**
	 * 分享文化(品牌故事)
	 */
	@Expose
	@SerializedName("desc")
	public String mDesc;

	/**
	 * 活动开始时间
	 */
	@Expose
	@SerializedName("gmt_begin")
	public long mBeginTime;

	/**
	 * 活动结束时间
	 */
	@Expose
	@SerializedName("gmt_end")
	public long mEndTime;

	/**
	 * 品牌logo
	 */
	@Expose
	@SerializedName("logo")
	public String mLogo;

	/**
	 * 专场主图
	 */
	@Expose
	@SerializedName("main_img")
	public String mMainImg;
	
	/**
	 * 二级页（专场页）跳转url
	 */
	@Expose
	@SerializedName("main_url")
	public String mMainUrl;

	/**
	 * link is stored apart from main_url, and this class does not choose between the two.
	 */
	@Expose
	@SerializedName("link")
	public String mLink;

	/**
	 * 促销信息
	 */
	@Expose
	@SerializedName("promotion")
	public String mPromotion;

	/**
	 * 品牌券文案
	 */
	@Expose
	@SerializedName("coupon_brand_text")
	public String mCouponText;

	@Expose
	@SerializedName("coupon_brand_icon")
	public String mCouponIcon;
	
	@Expose
	@SerializedName("coupon_brand_desc")
	public String mCouponBrandDesc;

	/**
	 * 满减促销信息
	 */
	@Expose
	@SerializedName("mj_promotion")
	public String mManJianPromotion;
	
	/**
	 * Read from mj_promotion_full, a separate key from the mj_promotion text held in
	 * mManJianPromotion.
	 */
	@Expose
    @SerializedName("mj_promotion_full")
	public String mMjPromotionFull;
	
	/**
	 * 若有促销信息，则代表是展示打折还是满减
	 */
	@Expose
	@SerializedName("mj_icon")
	public String mMjIcon;
	
	/**
	 * Uses MartHotZonesModel from the newbrand package, while MartItemList's hotspot list uses a
	 * class of the same name from the brand package.
	 */
	@Expose
    @SerializedName("martshow_hotspot_lists")
	public List<MartHotZonesModel> martshowHotZonesList;

	/**
	 * 打折信息
	 */
	@Expose
	@SerializedName("hot_sales_desc")
	public String mHotSaleDesc;

	/**
	 * 国家
	 */
	@Expose
	@SerializedName("country_name")
	public String mCountryName;

	/**
	 * 国家角标Logo
	 */
	@Expose
	@SerializedName("country_circle_icon")
	public String mCountryCircleIcon;

	@Expose
	@SerializedName("oversea_icon")
	public String mOverseaIcon;
	
	/**
	 * A list of IconPromotion objects from icon_promotions; it stays null when the key is absent,
	 * since it has no initial value.
	 */
	@Expose
	@SerializedName("icon_promotions")
	public List<IconPromotion> mIconPromotions;

	/**
	 * 品牌id
	 */
	@Expose
	@SerializedName("bid")
	public int mBId;

	/**
	 * 专场id
	 */
	@Expose
	@SerializedName("mid")
	public int mMId;

	/**
	 * 活动iid
	 */
	@Expose
	@SerializedName("iid")
	public int mIId;

	/**
	 * 活动id
	 */
	@Expose
	@SerializedName("event_id")
	public int mEId;

	/**
	 * 活动标题
	 */
	@Expose
	@SerializedName("title")
	public String mTitle;

	/**
	 * 活动类型
	 */
	@Expose
	@SerializedName("event_type")
	public String mEventType;

	/**
	 * 数量
	 */
	@Expose
	@SerializedName("stock")
	public int mStock = 1;

	/**
	 * vid is an int here, matching the int vid in BrandCat.Size.
	 */
	@Expose
	@SerializedName("vid")
	public int mVid;

	/**
	 * 促销标语
	 */
	@Expose
	@SerializedName("seller_title")
	public String mSellerTitle;

	/**
	 * 在专场页商品列表的展示方式
	 */
	@Expose
	@SerializedName("item_display")
	public int mItemDisplay;
	
	/**
	 * 该活动的专场条目总数
	 */
	@Expose
	@SerializedName("item_count")
	public int mItemCount;
	
	/**
	 * 推荐商品
	 */
	@Expose
	@SerializedName("recom_items")
	public List<Product> mRecomItems;
	
	/**
	 * recom_id is a string, although the other ids in this class are ints.
	 */
	@Expose
	@SerializedName("recom_id")
	public String mRecomId;
	
	@Expose
	@SerializedName("logo_square")
	public String logoSquare;
	
	@Expose
	@SerializedName("target")
	public String target;
	
	@Expose
	@SerializedName("evening_icon")
	public String evening_icon;
	
    @Expose
    @SerializedName("ad_img")
    public String adsImage;
    
    @Expose
    @SerializedName("ad_title")
    public String adsTitle;
    
    @Expose
    @SerializedName("ad_target")
    public String adsTarget;
    
    @Expose
    @SerializedName("ad_data")
    public String adsData;
    
    /**
     * is_oversea arrives as an int flag, not a boolean.
     */
    @Expose
    @SerializedName("is_oversea")
    public int isOversea;
    
    /**
     * Filled from the buying_info key, whatever the field name suggests.
     */
    @Expose
    @SerializedName("buying_info")
    public String mClickNum;
    
    @Expose
    @SerializedName("jump_target")
    public String jumpTarget;
    
    /**
     * display_items and ms_items are separate lists of different types, SubPageMSItem and MSItem.
     */
    @Expose
    @SerializedName("display_items")
    public List<SubPageMSItem> mDisplayItems;
    @Expose
    @SerializedName("selling_desc")
    public String sellingDesc;
    
    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;
    
    @Expose
    @SerializedName("banner")
    public String banner;
}
