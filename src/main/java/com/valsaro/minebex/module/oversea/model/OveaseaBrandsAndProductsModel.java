/*
 * Carries one response of oversea items together with its category context, ads, sort choices and
 * sub-categories, all mapped from JSON keys by Gson. Nothing here validates or links the fields,
 * so callers read each list and value as sent.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CategoryModel;

import java.util.List;

public class OveaseaBrandsAndProductsModel extends MineBexBaseModel{

    @Expose
    @SerializedName("oversea_items")
    public List<OverseaItem> mOverseaItems;

    @Expose
    @SerializedName("title")
    public String mTitle;

    /**
     * Kept as the raw int from is_standard; no meaning is assigned to its values here.
     */
    @Expose
    @SerializedName("is_standard")
    public int mIsStandard;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("sub_cat")
    public String mSubCat;

    /**
     * Paging values are stored as received and are not checked against the size of mOverseaItems.
     */
    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("oversea_categorys_ads")
    public List<Ads> mOverseaCategoryAds;

    @Expose
    @SerializedName("sort_methods")
    public List<SortMethod> mSortMethods;

    @Expose
    @SerializedName("sub_cats")
    public List<CategoryModel> mSubCats;
}
