/*
 * Gson model for a page of a show's item listing. It holds the items, category and custom-category
 * lists, recommended shows, paging counts, and the show's brand, image, promotion and timing
 * details. mMjIcon and mTagTitle start as empty strings, which Gson keeps when their keys are
 * absent. The hotspot list uses MartHotZonesModel from the brand package. Sort keys are string
 * constants, gathered into the two ordered arrays SORT_VALUES and NEW_SORT_VALUES.
 */
package com.valsaro.minebex.martshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.brand.model.MartHotZonesModel;
import com.valsaro.minebex.martshow.newbrand.model.MartShowNewItemList;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.MartShowItem;

import java.util.List;

/**
 * 专场商品列表
 * 
 */
public class MartItemList extends MineBexBaseModel {

	/**
	 * 专场商品列表
	 */
	@Expose
	@SerializedName("martshow_items")
	public List<MartShowItem> mMartSHowItems;

	/**
	 * 品牌分类
	 */
	@Expose
	@SerializedName("martshow_item_categories")
	public List<BrandCat> mBrandCatLit;

	/**
	 * 自定义分类
	 */
	@Expose
	@SerializedName("martshow_custom_categories")
	public List<MartShowItem> mCustomCatItems;

	/**
	 * 更多专场推荐列表
	 */
	@Expose
	@SerializedName("recom_martshows_lists")
	public List<MartShow> mRecommendShows;

	/**
	 * 页码
	 */
	@Expose
	@SerializedName("page")
	public int mPage;

	/**
	 * 页大小
	 */
	@Expose
	@SerializedName("page_size")
	public int mPageSize;

	/**
	 * 商品总数
	 */
	@Expose
	@SerializedName("count")
	public int mCount;

	/**
	 * 专场商品总数（分类页的 count 只是本分类的）
	 */
	@Expose
	@SerializedName("total_count")
	public int mTotalCount;

	/**
	 * 活动ID
	 */
	@Expose
	@SerializedName("event_id")
	public int mEventId;

	/**
	 * 参加活动类型
	 */
	@Expose
	@SerializedName("event_type")
	public String mEventType;

	/**
	 * 开始时间
	 */
	@Expose
	@SerializedName("gmt_begin")
	public long mBeginTime;

	/**
	 * 结束时间
	 */
	@Expose
	@SerializedName("gmt_end")
	public long mEndTime;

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
	 * 品牌故事
	 */
	@Expose
	@SerializedName("brand_story")
	public String mBrandStory;

	/**
	 * logo
	 */
	@Expose
	@SerializedName("logo")
	public String mLogo;

	/**
	 * 主图
	 */
	@Expose
	@SerializedName("main_img")
	public String mMainImg;


	/**
	 * 主图尺寸
	 */
	@Expose
	@SerializedName("main_img_width")
	public int mImgWidth;
	
	/**
	 * Paired with mImgWidth to give the main image's size; for example, 750 and 375 describe a 2:1
	 * image.
	 */
	@Expose
	@SerializedName("main_img_height")
	public int mImgHeight;
	
	/**
	 * 无logo主图
	 */
	@Expose
	@SerializedName("main_img_no_logo")
	public String mMainImgNologo;

	/**
	 * 品牌券
	 */
	@Expose
	@SerializedName("coupon_brand")
	public CouponBrand mCoupon;

	/**
	 * 国家
	 */
	@Expose
	@SerializedName("country_name")
	public String mCountryName;

	/**
	 * 促销信息
	 */
	@Expose
	@SerializedName("promotion")
	public String mPromotion;

	/**
	 * 满减促销信息
	 */
	@Expose
	@SerializedName("mj_promotion")
	public String mManJianPromotion;
	
	/**
	 * 若有促销信息，则代表是展示打折还是满减
	 */
	@Expose
	@SerializedName("mj_icon")
	public String mMjIcon = "";

	/**
	 * 国家角标logo
	 */
	@Expose
	@SerializedName("country_circle_icon")
	public String mCountryCircleIcon;
	/**
	 * 是否是联合海淘
	 */
	@Expose
    @SerializedName("union_type")
	public int mUnionType;
	

	/**
	 * 推荐品牌导航列表
	 */
	@Expose
	@SerializedName("martshow_hotspot_lists")
	public List<MartHotZonesModel> mMartshowHotSpotLists;
	
	/**
	 * 是否有打折
	 */
	@Expose
	@SerializedName("has_promotion")
	public boolean mHasPromotion;
	
	@Expose
	@SerializedName("show_item_total_sale_num")
	public int mShowItemTotalSaleNum;
	
	/**
	 * Kept as an int rather than a boolean, unlike mHasPromotion and mFilterSellout, so it must be
	 * tested numerically.
	 */
	@Expose
	@SerializedName("has_more")
	public int mHasMore;
	
	
	/**
	 * 排序
	 */
	@Expose
	@SerializedName("sort")
	public String mSort;
	
	@Expose
	@SerializedName("jump_url")
	public String mJumpUrl;
	
	@Expose
	@SerializedName("jump_title")
	public String mJumpTitle;
	
	/**
	 * 是否过滤已售完
	 */
	@Expose
	@SerializedName("filter_sellout")
	public boolean mFilterSellout;
	
	/**
	 * 标签名
	 */
	@Expose
	@SerializedName("tag_title")
	public String mTagTitle = "";

	/**
	 * Read from the plain title key, separate from the brand name in mBrand and the tag text in
	 * mTagTitle.
	 */
	@Expose
	@SerializedName("title")
	public String mTitle;

	@SerializedName("page_track_data")
	public String mPageTrackData;
	
	@Expose
	@SerializedName("martshow_new_item")
    public MartShowNewItemList mMartShowNewItemList;
	
	/**
	 * 按销量排序
	 */
	public static final String SORT_SALE_NUM = "sale_num";
	/**
	 * 按优惠顺序
	 */
	public static final String SORT_DISCOUNT = "discount";
	/**
	 * 按价格从低-->高
	 */
	public static final String SORT_PRICE = "price";
	/**
	 * The explicit ascending price key, counterpart to SORT_PRICE_DESC; SORT_PRICE is a separate
	 * value, not an alias for it.
	 */
	public static final String SORT_PRICE_ASC = "price_asc";
	/**
	 * 按价格从高-->低
	 */
	public static final String SORT_PRICE_DESC = "price_desc";

	/**
	 * Index 0 is the literal "hot", equal to SORT_HOT, which is declared further down. Index 1 is
	 * price and index 2 is sale_num.
	 */
	public static final String[] SORT_VALUES = new String[]{"hot", SORT_PRICE, SORT_SALE_NUM};
	
	/**
	 * 按综合排序
	 */
	public static final String SORT_HOT = "hot";
	/**
	 * 最新排序
	 */
	public static final String SORT_NEW = "new";
	
	/**
	 * Four keys in the order hot, new, sale_num, price; compared with SORT_VALUES it adds new and
	 * moves price to the end.
	 */
	public static final String[] NEW_SORT_VALUES = new String[]{SORT_HOT, SORT_NEW, SORT_SALE_NUM, SORT_PRICE};
}
