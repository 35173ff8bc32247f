/*
 * Paged response for the oversea tab, extending PagedModel, that bundles the main image size, an
 * empty-state text, the category, category and theme ad lists, and pavilions. It also carries a
 * timed promotion with its items, hot items and brand shows, plus two logos. Gson fills each field
 * from the key named in its annotation.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class OverseaList extends PagedModel {

    @Expose
    @SerializedName("main_img_height")
    public int imgHeight;

    @Expose
    @SerializedName("main_img_width")
    public int imgWidth;

    @Expose
    @SerializedName("empty_desc")
    public String mEmptyDesc;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("oversea_categorys")
    public List<Ads> mOverseaCategorys;

    @Expose
    @SerializedName("pavilions")
    public List<OverseaPavilions> mPavilions;

    @Expose
    @SerializedName("start_tip")
    public String mStartTip;

    /**
     * promotion_begin and promotion_end are read as longs; this class never compares them or
     * checks their order.
     */
    @Expose
    @SerializedName("promotion_begin")
    public long mBeginTime;

    @Expose
    @SerializedName("promotion_end")
    public long mEndTime;

    @Expose
    @SerializedName("promotion_title")
    public String mPromotionTitle;

    @Expose
    @SerializedName("oversea_themes")
    public List<Ads> mOverseaThemes;

    @Expose
    @SerializedName("hot_item_title")
    public String mHotItemTitle;

    @Expose
    @SerializedName("around_world_title")
    public String mAroundWorldTitle;

    @Expose
    @SerializedName("oversea_hot_items")
    public List<OverseaHotItem> mOverseaHotItems;

    @Expose
    @SerializedName("promotion_oversea_items")
    public List<OverSeaPromItem> mOverseaPromList;

    @Expose
    @SerializedName("promotion_tip")
    public String mPromotionTip;

    @Expose
    @SerializedName("oversea_brands")
    public List<OverseaMartShow> mOverseaMartshows;

    @SerializedName("logo")
    public String mOverseaLogo;

    @SerializedName("global_logo")
    public String mGlobalLogo;
}
