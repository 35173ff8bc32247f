/*
 * Wraps the response targeted by GetMoreOverseaBrand, reading the brand entries from the JSON key
 * oversea_categorys_ads.
 */
package com.valsaro.minebex.module.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MoreOverseaBrandList extends MineBexBaseModel {
    /**
     * Left null when the key is missing from the response.
     */
    @Expose
    @SerializedName("oversea_categorys_ads")
    public List<MoreOverseaBrand> mOverseaCategorysAds;
}
