/*
 * Gson response model that carries the list of entrance ads.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class MiaoShaEntranceResult extends MineBexBaseModel{
    /**
     * Filled from the pt_top_0ysy_ads key, and stays null when the response lacks that key.
     */
    @SerializedName("pt_top_0ysy_ads")
    @Expose
    public List<Ads> entranceAdList;
}
