/*
 * Empty-state payload of a follow feed item, made of an image and a description. For this type the
 * wrapper's analyse methods return null and never read its biz_id.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryBuyTripleFollowEmpty extends MineBexBaseModel {
    @SerializedName("biz_id")
    public int mBizId;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("desc")
    public String mDesc;
}
