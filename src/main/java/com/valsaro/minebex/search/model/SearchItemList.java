/*
 * Holds one page of a search response as Gson fills it: paging numbers, the result and appended
 * item lists, filter option lists, brand, event and promotion details, images and tracking
 * strings. Each annotated field is matched to the JSON key named in its @SerializedName. The
 * static constants are fixed codes and sort keys kept beside these fields. No method reads or
 * checks the values, so any key the server omits leaves its field at the Java default: zero, false
 * or null.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.model.MartShowItem;

import java.util.List;

public class SearchItemList extends MineBexBaseModel {

    /**
     * Baby show codes: off is 0, on is 1, none is 2, so an int left at its default reads as off,
     * not none.
     */
    public final static int BABY_SHOW_NONE = 2;
    public final static int BABY_SHOW_OFF = 0;
    public final static int BABY_SHOW_ON = 1;

    /**
     * Product type codes are the strings "1" to "3", so compare them with equals, not ==.
     */
    public final static String PRODUCT_TYPE_BIAOPIN = "1";
    public final static String PRODUCT_TYPE_NOT_BIAOPIN = "2";
    public final static String PRODUCT_TYPE_NORMAL = "3";

    /**
     * Line count codes, also strings: "1" or "2".
     */
    public final static String LINE_COUNT_ONE = "1";
    public final static String LINE_COUNT_TWO = "2";

    /**
     * Sort key strings, such as the value mSort may carry; compare them with equals.
     */
    public final static String SORT_NEW = "new_goods_sort";
    public final static String SORT_PRICE_ASC = "price_asc";
    public final static String SORT_PRICE_DESC = "price_desc";
    public final static String SORT_DISCOUNT = "discount";
    public final static String SORT_HOT = "hot";
    public final static String SORT_PRICE = "price";
    public final static String SORT_SALE_NUM = "sale_num";
    /**
     * Holds only three of the seven sort keys, in the order hot, price, sale_num, so
     * SORT_VALUES[1] is "price"; the new, ascending, descending and discount keys are not in it.
     */
    public final static String[] SORT_VALUES = {SORT_HOT, SORT_PRICE, SORT_SALE_NUM};

    /**
     * Paging numbers as sent by the server; nothing here checks one against another.
     */
    @Expose
    @SerializedName("total_count")
    public int mTotalCount;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    /**
     * Tracking string for the whole page, kept exactly as sent.
     */
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData;

    /**
     * Main result list; append_items is a second list of the same item type, and either is null
     * when its key is missing.
     */
    @Expose
    @SerializedName("search_items")
    public List<SearchResultItem> mSearchItems;

    @Expose
    @SerializedName("append_items")
    public List<SearchResultItem> mAppendItems;

    @Expose
    @SerializedName("sort")
    public String mSort; // 这次排序的结果

    /**
     * Both limits are long, unlike the int prices on each SearchResultItem.
     */
    @Expose
    @SerializedName("price_max")
    public long mPriceMax; // 商品对应的最高价

    @Expose
    @SerializedName("price_min")
    public long mPriceMin; // 商品对应的最低价

    // 主图
    @Expose
    @SerializedName("main_img")
    public String mMainImg;

    /**
     * Kept as a raw Gson JsonObject, so template content is not mapped to a model and has to be
     * read by key.
     */
    @Expose
    @SerializedName("templates")
    public JsonObject templates; //模版

    // 无logo主图
    @Expose
    @SerializedName("main_img_no_logo")
    public String mMainImgNologo;

    /**
     * Begin and end times held as long numbers, exactly as the server sends them.
     */
    @Expose
    @SerializedName("gmt_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("gmt_end")
    public long mEndTime;

    @Expose
    @SerializedName("brand_story")
    public String mBrandStory;

    @Expose
    @SerializedName("maisha")
    public Maisha mMaisha;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("show_profile")
    public int mShowProfile;

    @Expose
    @SerializedName("show_item_total_sale_num")
    public int mShowItemTotalSaleNum;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("search_type")
    public int mSearchType;

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    /**
     * Filter option lists for properties, brands, categories and welfares; each is null when the
     * response omits it, so check before iterating.
     */
    @Expose
    @SerializedName("filter_props")
    public List<FilterProp> mPropList;

    /**
     * The flag sits beside two promotion texts and a PromotionInfo object, and nothing here keeps
     * them consistent with one another.
     */
    @Expose
    @SerializedName("has_promotion")
    public boolean mHasPromotion;

    @Expose
    @SerializedName("promotion")
    public String mPromotion;

    @Expose
    @SerializedName("promotion_info")
    public PromotionInfo mPromotionInfo;

    @Expose
    @SerializedName("mj_promotion")
    public String mManJianPromotion;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("list_type")
    public String mListType;

    @Expose
    @SerializedName("filter_brands")
    public List<FilterBrand> mBrandList;

    @Expose
    @SerializedName("filter_cates")
    public List<FilterCate> mCateList;

    @Expose
    @SerializedName("filter_welfares")
    public List<FilterWelfare> mWelfareList;

    @Expose
    @SerializedName("martshow_items")
    public List<MartShowItem> mMartSHowItems;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("recom_id")
    public String mRecomId;

    @Expose
    @SerializedName("baby_infos")
    public List<BabyInfo> mBabyInfos;

    /**
     * Recommended words use the same SearchCommonWord type that suggestion items extend.
     */
    @Expose
    @SerializedName("recommend_words")
    public List<SearchCommonWord> mSearchCommonWords;

    @Expose
    @SerializedName("search_id")
    public String mSearchId;

    @Expose
    @SerializedName("maisha_items")
    public List<MaishaItem> mMaishaItems;

    /**
     * Store cards, each carrying its own search_items list of products.
     */
    @Expose
    @SerializedName("stores")
    public List<SearchResultItemStore> mStores;

    @Expose
    @SerializedName("property_cid")
    public int mPropertyCid;

    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;

    // 结果出处
    @Expose
    @SerializedName("recommend_type")
    public int mSearchRecommendType;

    // 结果提示
    @Expose
    @SerializedName("recommend_title")
    public String mSearchRecommendTitle;

    @SerializedName("brand_ads")
    public List<SearchBannerBrandAds> mBrandAds;

    @Expose
    @SerializedName("coupon_brand")
    public CouponBrand mCoupon;

    /**
     * Width and height of the main image as ints; zero when the keys are absent.
     */
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("forecast_data")
    public String mForecastData;

    @Expose
    @SerializedName("need_complete_profile")
    public boolean mNeedCompleteProfile;
}
