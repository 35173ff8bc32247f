/*
 * Wraps the list of more-brand entries that the JSON sends under the key "oversea_categorys_ads".
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class OvereaMoreBrandList extends MineBexBaseModel {

    @Expose
    @SerializedName("oversea_categorys_ads")
    public List<OverseaMoreBrandItem> mOverseaCategorysAds;

}
