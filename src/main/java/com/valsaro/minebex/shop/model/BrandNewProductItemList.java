/*
 * One dated group of newly listed brand goods. getList returns the goods_items list, and
 * BrandNewProductList.getProductList calls getDate and getList to build a date header followed by
 * these goods.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.PageModel;

import java.util.List;

/**
 * 品牌新品上架分组列表
 */
public class BrandNewProductItemList extends PageModel<BrandHomeListItem> {


    @Expose
    @SerializedName("goods_items")
    public List<BrandHomeListItem> mBrandHomeList;
    @SerializedName("date")
    public String mDate;

    @Override
    public List<BrandHomeListItem> getList() {
        return mBrandHomeList;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }
}
