/*
 * Gson model for a titled brand section, mapping title and brand_martshow_items to mTitle and a
 * list of MartShow entries.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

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
