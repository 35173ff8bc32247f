/*
 * Gson model for a titled section of brand mart shows; the key brand_martshow_items fills
 * mBrandMartShowItems as a list of MartShow.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandMartShow extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("brand_martshow_items")
    public List<MartShow> mBrandMartShowItems;
}
