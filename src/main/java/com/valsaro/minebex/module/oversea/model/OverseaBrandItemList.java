/*
 * Describes one brand page: its header data such as title, logo, country, story and main image,
 * followed by the brand's oversea items. It builds on PagedModel, and Gson fills every field here
 * from the JSON key named in its annotation.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.PagedModel;

import java.util.List;

public class OverseaBrandItemList extends PagedModel {
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("country_icon")
    public String mCountryIcon;

    @Expose
    @SerializedName("country_name")
    public String mCountryName;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("brand_story")
    public String mBrandStory;

    /**
     * Ids are plain ints taken from brand_id and event_id.
     */
    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    /**
     * Stored as the raw int from the price key, with no unit conversion here.
     */
    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("event_id")
    public int mEventId;

    @Expose
    @SerializedName("main_img")
    public String mMainImg;

    /**
     * Paired by key name with main_img, these give that image's width and height.
     */
    @Expose
    @SerializedName("main_img_width")
    public int mImgWidth;

    @Expose
    @SerializedName("main_img_height")
    public int mImgHeight;

    @Expose
    @SerializedName("promotion")
    public String mPromotion;

    @Expose
    @SerializedName("cat")
    public String mCat;

    /**
     * Sort and sell-out values are echoed from the response and not applied here.
     */
    @Expose
    @SerializedName("sort")
    public String mSort;

    @Expose
    @SerializedName("filter_sellout")
    public boolean mFilterSellout;

    @Expose
    @SerializedName("oversea_items")
    public List<OverseaItem> mOverseaItems;
}
