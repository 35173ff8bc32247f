/*
 * Carries one page of the bargain listing response: bargain items, top banners, the one-yuan
 * section, brand showcases with a pinned brand title and image, and paging counters. Gson fills
 * each field from the key named in its @SerializedName. List fields have no initializer, so they
 * stay null when their key is absent.
 */
package com.valsaro.minebex.tuan.bargain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.module.tuan.model.TuanItem;
import com.valsaro.minebex.tuan.tuan.model.BaseImage;

import java.util.List;

public class BargainList extends MineBexBaseModel {
    /**
     * Elements are BargainItem, while mOneYuanBuyItems below uses TuanItem from another package.
     */
    @Expose
    @SerializedName("bargain_items")
    public List<BargainItem> mBargainItems;
    /**收集页面跟踪数据*/
    @Expose
    @SerializedName("page_track_data")
    public String mPageTrackData = "";
    /** 顶部banner 数据 */
    @Expose
    @SerializedName("top_show_items")
    public List<TopShowItem> mTopShowItems;
    /** 促销标签*/
    @Expose
    @SerializedName("promotion_labels")
    public List<String> mPromotionLabels;
    /** 原价秒一元文案 */
    @Expose
    @SerializedName("one_yuan_title")
    public String mOneYuanTitle;
    /** 原价秒一元秒杀商品 */
    @Expose
    @SerializedName("one_yuan_items")
    public List<TuanItem> mOneYuanBuyItems;
    /** 今日在售文案 */
    @Expose
    @SerializedName("today_sell_title")
    public String mTodaySellTitle;
    /**
     * Brand showcases; each BrandShowItem carries its own BrandItem list and a today flag.
     */
    @Expose
    @SerializedName("show_items")
    public List<BrandShowItem> mBrandShowItems;
    /** 砍价品牌写真置顶title */
    @Expose
    @SerializedName("bargain_brand_top_title")
    public String mBrandTopTitle;
    /** 砍价品牌置顶车位 */
    @Expose
    @SerializedName("bargain_brand_top_img")
    public BaseImage mBrandTopImg;
    @Expose
    @SerializedName("count")
    public int mCount;
    @Expose
    @SerializedName("has_more")
    public boolean mHasMore;
    @Expose
    @SerializedName("page")
    public int mPage;
    @Expose
    @SerializedName("page_size")
    public int mPageSize;

}
