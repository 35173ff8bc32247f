/*
 * Holds one page of the overseas category reply, filled by Gson from the JSON keys named in the
 * annotations. Besides the item rows it carries the page number and total count used for paging,
 * plus brands, sort methods, sub-categories and header data.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.oversea.module.groupbuy.model.OverseaMartShow;

import java.util.ArrayList;
import java.util.List;

public class OverseaDiaperMilkModel extends MineBexBaseModel {

    @SerializedName("cat")
    public String mCat;

    /**
     * Total items across all pages; the list fragment stops loading more once its adapter holds
     * this many.
     */
    @SerializedName("count")
    public int mCount;

    @SerializedName("hot_sale_brands")
    public ArrayList<HotSaleBrand> mHotSaleBrands;

    /**
     * May be null or empty; on page 1 the fragment then shows its empty view.
     */
    @SerializedName("oversea_items")
    public ArrayList<OverseaMartShow> mOverseaItems;

    @SerializedName("other_brands")
    public ArrayList<OverseaOtherBrand> mOtherBrands;

    /**
     * The fragment adopts this as its page index, and the value 1 makes it replace the list
     * instead of appending.
     */
    @SerializedName("page")
    public int mPage;

    @SerializedName("page_size")
    public int mPageSize;

    @SerializedName("sort_methods")
    @Expose
    public List<OverseaSortMethod> mSortMethods;

    @SerializedName("sub_cat")
    public String mSubCat;

    @SerializedName("sub_cat_name")
    public String mSubCatName;

    @SerializedName("sub_cats")
    public ArrayList<SubCat> mSubCats;

    @SerializedName("title")
    public String mTitle;

    @SerializedName("top_img")
    public String mTopImg;

}
