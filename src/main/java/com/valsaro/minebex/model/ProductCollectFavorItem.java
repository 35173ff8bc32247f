/*
 * Product row for a collect or favorite list, mapped by Gson. mIsCollected and mRecommendId have
 * no key annotation. analyseId reports mIid as a decimal string, and analyseIdTrackData returns
 * item_track_data unchanged, or null when it is absent.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductCollectFavorItem extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public long mIid;

    @Expose
    @SerializedName("product_id")
    public long mPid;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @SerializedName("item_price")
    public String itemPrice;

    @Expose
    @SerializedName("price_ori")
    public int mOriginPrice;

    @Expose
    @SerializedName("title")
    public String mTitle;


    @Expose
    @SerializedName("ico_label")
    public String mIcoLabel;

    @SerializedName("item_track_data")
    public String item_track_data;

    /**
     * 是否是收藏的商品
     */
    public boolean mIsCollected;
    /**
     * 巨派统计推荐商品需要传递的参数
     */
    public String mRecommendId;

    @Override
    public String analyseId() {
        return Long.toString(mIid);
    }

    /**
     * Returns the raw tracking string as deserialized, with no fallback.
     */
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
