/*
 * Top-level response for a brand page, filled in one pass by Gson. It carries paging data, event
 * and seller ids, a sale window, colors and section icons and titles. It also holds nested models
 * for brand info, hot items, hot zones, header and list coupons, the product list, categories,
 * recommended shows and group-buy avatars. Nested objects and lists stay null when their keys are
 * absent, and int flags such as mHasMore and mHasNewItem stay 0.
 */
package com.valsaro.minebex.martshow.newbrand.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.martshow.newbrand.filter.CategoryItemModel;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CouponBrand;

import java.util.List;

/**
 * 品牌馆Model
 */
public class MartShowBrandModel extends MineBexBaseModel {

    @SerializedName("page")
    public int mPage; //当前页
    @SerializedName("count")
    public int mCount; //item总个数
    @SerializedName("has_more")
    public int mHasMore; //是否有下一页
    @SerializedName("event_id")
    public int mEventId;
    @SerializedName("seller_uid")
    public int mSellerUid;
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @SerializedName("main_color")
    public String mMainColor;
    @SerializedName("new_tab_icon")
    public String mNewTabIcon;
    @SerializedName("martshow_hotspot_icon")
    public String mHotSpotIcon;
    @SerializedName("martshow_hotspot_title")
    public String mHotSpotTitle;
    @SerializedName("martshow_items_icon")
    public String mItemIcon;
    @SerializedName("martshow_items_title")
    public String mItemTitle;
    @SerializedName("recom_martshows_icon")
    public String mRecomIcon;
    @SerializedName("recom_martshows_title")
    public String mRecomTitle;
    @SerializedName("target")
    public String target;  // 推广相关
    @SerializedName("promotion")
    public String mPromotion;
    @SerializedName("message")
    public String message;
    /**
     * Stays false when the success key is missing.
     */
    @SerializedName("success")
    public boolean success;

    @SerializedName("coupon_brand")
    public CouponBrand mCouponBrand;

    @SerializedName("brand_info")
    public BrandInfoModelEx mBrandInfoModel; //品牌信息
    @SerializedName("hot_items_info")
    public HotItemInfoModel mHotItemInfoModel; //热销商品
    @SerializedName("title")
    public String title;

    @SerializedName("hot_items_type")
    public String mHotItemType;
    @SerializedName("martshow_hotspot_lists")
    public List<MartHotZonesModel> mMartshowHotSpotLists; //热区

    @SerializedName("shop_coupon_info")
    public ShopCouponInfo mShopCouponInfo; //新版品牌页的[头部]优惠券

    @SerializedName("martshow_items")
    public List<MartShowItem> mMartSHowItems; //商品列表
    @SerializedName("recom_martshows_lists")
    public List<MartShow> mRecommendShows; //推荐品牌

    @SerializedName("coupon_info")
    public CouponModelEx mCoupons; //优惠券列表

    @SerializedName("martshow_item_categories")
    public List<CategoryItemModel> categoryItems;

    /**
     * Top-level group-buy avatars. BrandInfoModelEx holds a field of the same type that has no
     * JSON key and is reached through its setter.
     */
    @SerializedName("pintuan_avatar")
    public PintuanAvatar mPintuanAvata; //责任人头像拼团数等信息

    @SerializedName("sort")
    public String mSort;

    @SerializedName("filter_sellout")
    public boolean mFilterSellout;

    @SerializedName("has_new_item")
    public int mHasNewItem;

    /**
     * Initialized to "" so it stays non-null when the response omits page_track_data, since Gson
     * keeps initializer values for absent keys.
     */
    @SerializedName("page_track_data")
    public String mPageTrackData = "";


    /**
     * Matched only by the exact key top_stickty_info; this top slot reuses CouponModel rather than
     * ShopCouponInfo.
     */
    @SerializedName("top_stickty_info")
    public CouponModel mTopStickInfo;

    @SerializedName("jump_title")
    public String mJumpTitle;
    @SerializedName("jump_url")
    public String mJumpUrl;
}
