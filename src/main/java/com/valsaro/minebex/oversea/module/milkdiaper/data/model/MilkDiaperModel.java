/*
 * Holds the parsed response for one page of the milk powder and diaper screen. It carries the
 * purchased products, the diaper and milk brand lists with their titles, and the category and
 * sub-category options. It also holds the current sub-category, the paged product list with page
 * and has_more, and the available sort methods.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.ArrayList;

/**
 * 奶粉尿不湿数据Model
 */

public class MilkDiaperModel extends MineBexBaseModel {
    @SerializedName("purchased_title")
    public String mPurchasedTitle;
    @SerializedName("purchased_items")
    public ArrayList<MilkDiaperProductItem> mPurchasedItems;
    @SerializedName("diaper_brands_title")
    public String mDiaperBrandsTitle;
    @SerializedName("diaper_brands")
    public ArrayList<MilkDiaperBrandItem> mDiaperBrands;
    @SerializedName("milk_brands_title")
    public String mMilkBrandsTitle;
    @SerializedName("milk_brands")
    public ArrayList<MilkDiaperBrandItem> mMilkBrands;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("cat_maps")
    public ArrayList<MilkDiaperCatItem> mCatMap;
    @SerializedName("sub_cat")
    public String mSubCat;
    @SerializedName("sub_cat_name")
    public String mSubCatName;
    @SerializedName("cat")
    public String mCat;
    @SerializedName("sub_cats")
    public ArrayList<MilkDiaperCatItem> mSubCatItems;
    @SerializedName("oversea_items")
    public ArrayList<MilkDiaperProductItem> mProductItems;
    /**
     * mHasMore and mPage tell the caller which page to request next through MilkDiaperLoader.
     */
    @SerializedName("has_more")
    public boolean mHasMore;
    @SerializedName("page")
    public int mPage;
    @SerializedName("is_diaper_brand_priority")
    public boolean mIsDiaperBrandPriority;
    public boolean mDataType;
    @SerializedName("sort_methods")
    public ArrayList<MilkDiaperSortItem> mSortMethods;

}
