/*
 * Gson model for a buy-list section, holding a header (image, title, target) and its
 * DiscoveryBuyListItem entries.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class DiscoveryBuyListModel extends MineBexBaseModel{

    /**
     * Filled from the JSON key "title_url", not from a key called img.
     */
    @SerializedName("title_url")
    public String mImg;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("target_title")
    public String mTargetTitle;
    @SerializedName("list")
    public List<DiscoveryBuyListItem> mBuyList;

}
