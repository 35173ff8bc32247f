/*
 * Holds one page of a brand's oversea items parsed from JSON: the event id and main images, brand
 * and country details, and category filters. It also carries the sort key and sold-out filter in
 * use, the item list, recommendation data and brand story texts. It extends PagedModel and adds
 * its own has_more flag.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class OverseaBrandItemList extends PagedModel {

    /**
     * Bound from the JSON key "mid" although named as an event id.
     */
    @Expose
    @SerializedName("mid")
    public int mEventId;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("main_img")
    public String mMainImg;

    @Expose
    @SerializedName("main_img_no_logo")
    public String mMainImgNoLogo;

    @Expose
    @SerializedName("price")
    public int mPrice;

    /**
     * Each category entry nests its own size list with names and vids.
     */
    @Expose
    @SerializedName("item_categories")
    public List<OverseaBrandCat> mBrandCatLit;

    @Expose
    @SerializedName("oversea_items")
    public List<OverseaMartShow> mOverseaMartShows;

    @Expose
    @SerializedName("sort")
    public String mSort;

    /**
     * Marked deprecated, yet still parsed from "title" like the other fields.
     */
    @Expose
    @SerializedName("title")
    @Deprecated
    public String mTitle;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("promotion")
    public String mPromotion;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    @SerializedName("country_circle_icon")
    public String mCircleIcon;

    @SerializedName("has_more")
    public boolean mHasMore;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("recommend_title")
    public String mRecommendTitle;

    @Expose
    @SerializedName("recommend_icon")
    public String mRecommendIcon;

    @Expose
    @SerializedName("recommend_datas")
    public List<OverseaRacommendData> mRecommendShows;

    @Expose
    @SerializedName("item_list_icon")
    public String mItemListIcon;

    @Expose
    @SerializedName("item_list_title")
    public String mItemListTitle;

    @Expose
    @SerializedName("brand_title")
    public String mBrandTitle;

    @Expose
    @SerializedName("brand_story")
    public String mBrandStory;

    @Expose
    @SerializedName("brand_promotion")
    public String mBrandPromotion;
}
