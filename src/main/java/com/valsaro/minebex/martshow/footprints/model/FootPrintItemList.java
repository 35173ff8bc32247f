/*
 * Gson model of one page of the browse-history response: a success flag, whether more pages
 * follow, the page number, the product entries and the category list.
 */
package com.valsaro.minebex.martshow.footprints.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.footprints.adapter.ProductFindSimilarHolder;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 *描述：我的足迹列表商品信息实体类
 */
public class FootPrintItemList extends MineBexBaseModel {

    @SerializedName("success")
    public boolean mSuccess;

    @SerializedName("has_more")
    public boolean mHasmore;

    @SerializedName("page")
    public int mPage;

    @SerializedName("browse_historys")
    public List<ProductFindSimilarHolder.ProductFindSimilar> mHistorys;

    @SerializedName("categorys")
    public List<Category> mCategoryList;

}
