/*
 * Gson model for a seckill product section: a title, a gray subtitle and the list of
 * DiscoveryProduct entries it groups.
 */
package com.valsaro.minebex.discovery.newlyheader;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.discovery.model.DiscoveryProduct;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SeckillProductListModel extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("items")
    public List<DiscoveryProduct> mItemLists;

    @Expose
    @SerializedName("subtitle_gray")
    public String mSubTitleGray;
}
