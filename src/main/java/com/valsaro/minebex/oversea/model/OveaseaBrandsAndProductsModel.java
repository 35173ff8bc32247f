/*
 * Holds a category page of oversea listings parsed from JSON: its title and category, the
 * sub-categories, paging numbers, the mart shows, the category ads and the sort options on offer.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.List;

public class OveaseaBrandsAndProductsModel extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("cat")
    public String mCat;

    @Expose
    @SerializedName("sub_cats")
    public List<CategoryModel> mSubCats;

    /**
     * mCount, mPage and mPageSize are kept exactly as sent; nothing here derives one from the
     * others.
     */
    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("oversea_items")
    public List<OverseaMartShow> mOverseaMartShows;

    @SerializedName("has_more")
    public boolean mHasMore;  //是否有下一页

    @Expose
    @SerializedName("is_standard")
    public int mIsStandard; //PHP端是否标准化:1:是0:否

    @Expose
    @SerializedName("sub_cat")
    public String mSubCat; //二级分类名

    @Expose
    @SerializedName("oversea_categorys_ads")
    public List<Ads> mOverseaCategoryAds;

    @Expose
    @SerializedName("sort_methods")
    public List<OverseaSortMethod> mSortMethods;

}
