/*
 * Gson model for a whole sub-page response, grouping its sections. It holds three Ads lists (ads,
 * ad_has_child, ad_module_promotions), the page title, and the main image width and height. It
 * also holds one object each for hot categories, big brands, brand shows, the optimal-item section
 * and the selected-show section. A section absent from the JSON stays null.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SubPageResult extends MineBexBaseModel {

    @Expose
    @SerializedName("ads")
    public List<Ads> mAds;

    @Expose
    @SerializedName("page_title")
    public String mPageTitle;

    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("hot_cid")
    public HotCid mHotCid;

    @Expose
    @SerializedName("big_brand")
    public BigBrand mBigBrand;

    @Expose
    @SerializedName("brand_martshow")
    public BrandMartShow mBrandMartShow;

    @Expose
    @SerializedName("optimal_item")
    public OptimalItem mOptimalItem;

    @Expose
    @SerializedName("selected_show")
    public SelectedShow mSelectedShow;

    @Expose
    @SerializedName("ad_has_child")
    public List<Ads> mAdsHasChild;

    @Expose
    @SerializedName("ad_module_promotions")
    public List<Ads> mAdsModulePromotion;
}
