/*
 * Gson model of a whole channel page: a title, three Ads lists, the head image size as int width
 * and height, and one nested object per module (BigBrand, OptimalItem, HotCid, BrandMartShow,
 * SelectedShow). Any module key missing from the JSON leaves its field null, so each field must be
 * checked before use.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 主页数据
 */
public class SubPageResult extends MineBexBaseModel{
    @Expose
    @SerializedName("page_title")
    public String mPageTitle;

    @Expose
    @SerializedName("ads")
    public List<Ads> mAds;//头部广告

    @Expose
    @SerializedName("ad_has_child")
    public List<Ads> mAdsHasChild;

    @Expose
    @SerializedName("ad_module_promotions")
    public List<Ads> mAdsModulePromotion;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;//分频道头图的高度

    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;//分频道头图的宽度

    @Expose
    @SerializedName("big_brand")
    public BigBrand mBigBrand;

    @Expose
    @SerializedName("optimal_item")
    public OptimalItem mOptimalItem;

    @Expose
    @SerializedName("hot_cid")
    public HotCid mHotCid;

    @Expose
    @SerializedName("brand_martshow")
    public BrandMartShow mBrandMartShow;

    @Expose
    @SerializedName("selected_show")
    public SelectedShow mSelectedShow;

}
