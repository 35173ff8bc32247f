/*
 * Gson model for a whole sub-page response. It bundles the page title, main image width and
 * height, two Ads lists, hot_cid, and the selected show, big brand, optimal item and brand mart
 * show sections, each parsed into its own model.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SubPageResult extends MineBexBaseModel {

    @Expose
    @SerializedName("page_title")
    public String mPageTitle;

    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    /**
     * The keys ads and ad_module_promotions both parse to List<Ads> but fill separate fields.
     */
    @Expose
    @SerializedName("ads")
    public List<Ads> mAds;

    @Expose
    @SerializedName("hot_cid")
    public HotCid mHotCid;

    @Expose
    @SerializedName("ad_module_promotions")
    public List<Ads> mAdsModulePromotion;

    @Expose
    @SerializedName("selected_show")
    public SelectedShow mSelectedShow;

    @Expose
    @SerializedName("big_brand")
    public BigBrand mBigBrand;

    @Expose
    @SerializedName("optimal_item")
    public OptimalItem mOptimalItem;

    @Expose
    @SerializedName("brand_martshow")
    public BrandMartShow mBrandMartShow;
}
