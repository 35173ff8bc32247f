/*
 * Gson model that pairs a module title with MartShow entries under "brand_martshow_items"; it has
 * the same shape as BigBrand but is read from a different JSON key.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 品牌秀
 */
public class BrandMartShow extends MineBexBaseModel{

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("brand_martshow_items")
    public List<MartShow> mBrandMartShowItems;

}
