/*
 * Gson model for a titled group of brand shows: the JSON keys title and big_brand_items fill
 * mTitle and a list of MartShow entries.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.martshow.model.MartShow;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BigBrand extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("big_brand_items")
    public List<MartShow> mBigBrandItems;
}
