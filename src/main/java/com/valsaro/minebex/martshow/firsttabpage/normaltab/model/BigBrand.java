/*
 * Gson model of a brand module: a title and a list of MartShow entries, read from the "title" and
 * "big_brand_items" keys; only @Expose fields take part when exposure filtering is on.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 入驻品牌数据
 */
public class BigBrand extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;//模块的标题显示
    @Expose
    @SerializedName("big_brand_items")
    public List<MartShow> mBigBrandItems;
}
