/*
 * Ad payload of a DiscoveryBuyTripleItem, read by Gson, with an image, title, description and
 * target. Its biz_id and item_track_data are what the wrapper item returns from its analyse
 * methods.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class DiscoveryBuyTripleAds extends MineBexBaseModel {
    @SerializedName("img")
    public String mAdImg;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("desc")
    public String mDesc;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("biz_id")
    public int mBizId = 0;
    // 加入track的字段
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    /**
     * Returns the per-item tracking string, which is "default" if the key was absent.
     */
    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }
}
