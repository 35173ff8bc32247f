/*
 * Maps the JSON response for one sale event's item page: the items, brand and coupon details, the
 * main image with its size, paging counters, recommended events, categories and the sort order
 * applied. The SORT_ constants name the sort keys as strings, and SORT_VALUES collects three of
 * them. Gson fills each @Expose field from its @SerializedName key, and an absent key leaves the
 * field at 0, false or null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 专场商品列表
 */
public class MartShowItemList extends MineBexBaseModel {

    /**
     * Sort keys are plain strings, so mSort has to be matched against them with equals, not ==.
     */
    public static final String SORT_HOT = "hot";

    public static final String SORT_PRICE = "price";

    /**
     * price_asc and price_desc are distinct keys from the bare price key.
     */
    public static final String SORT_PRICE_ASC = "price_asc";

    public static final String SORT_PRICE_DESC="price_desc";

    public static final String SORT_SALE_NUM = "sale_num";

    public static final String SORT_DISCOUNT = "discount";

    /**
     * Holds only hot, price and sale_num; price_asc, price_desc and discount are left out, so a
     * loop over SORT_VALUES never reaches them.
     */
    public static final String[] SORT_VALUES = {SORT_HOT, SORT_PRICE, SORT_SALE_NUM};

    /**
     * 专场商品列表
     */
    @Expose
    @SerializedName("martshow_items")
    public List<MartShowItem> mMartSHowItems;

    /**
     * Logo
     */
    @Expose
    @SerializedName("logo")
    public String mLogo;

    /**
     * 优惠券的品牌专属信息
     */
    @Expose
    @SerializedName("coupon_brand")
    public CouponBrand mCoupon;

    /**
     * Brand story text, read as a single string.
     */
    @Expose
    @SerializedName("brand_story")
    public String mBrandStory;

    /**
     * 品牌名称
     */
    @Expose
    @SerializedName("brand")
    public String mBrand;

    /**
     * 专场标题
     */
    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * 专场主图
     */
    @Expose
    @SerializedName("main_img")
    public String mMainImg;
    
    /**
     * 宽
     */
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;
    
    /**
     * 高
     */
    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;
    
    /**
     * 专场主图，不带品牌特定logo
     */
    @Expose
    @SerializedName("main_img_no_logo")
    public String mMainImgNologo;
    
    /**
     * 页码
     */
    @Expose
    @SerializedName("page")
    public int mPage;
    
    /**
     * 每页显示数量
     */
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * 推荐专场列表
     */
    @Expose
    @SerializedName("recom_martshows_lists")
    public List<MartShow> mRecommendShows;

    /**
     * 是否有促销
     */
    @Expose
    @SerializedName("has_promotion")
    public boolean mHasPromotion;

    /**
     * 品牌id
     */
    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    /**
     * Promotion text, independent of the mHasPromotion flag.
     */
    @Expose
    @SerializedName("promotion")
    public String mPromotion;
    
    /**
     * 专场开始时间
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;
    
    /**
     * Pairs with gmt_begin; both are longs taken as received.
     */
    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    /**
     * 专场下所有产品总销量
     */
    @Expose
    @SerializedName("show_item_total_sale_num")
    public int mShowItemTotalSaleNum;

    /**
     * 服务器端是否过滤了下架和卖完的产品
     */
    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;

    /**
     * 商品类目
     */
    @Expose
    @SerializedName("martshow_item_categories")
    public List<BrandCat> mBrandCatLit;

    /**
     * 当前专场返回列表类型
     * @see MartShowItemList#SORT_HOT
     * @see MartShowItemList#SORT_PRICE
     * @see MartShowItemList#SORT_SALE_NUM
     */
    @Expose
    @SerializedName("sort")
    public String mSort;

    /**
     * Comes from a different key than has_promotion, so the text and the flag are not kept in step
     * here.
     */
    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;

    /**
     * 总数
     */
    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    /**
     * 数量
     */
    @Expose
    @SerializedName("count")
    public int mCount;

    /**
     * event_id as an int; an absent key leaves 0.
     */
    @Expose
    @SerializedName("event_id")
    public int mEventId;
}
