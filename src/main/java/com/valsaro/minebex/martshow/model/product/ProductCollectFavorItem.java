/*
 * A collected product with product and item ids, image, title, current and original prices and an
 * icon label, plus a collected flag, a recommend id and track data for analysis.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProductCollectFavorItem extends MineBexBaseModel {

    @Expose
    @SerializedName("product_id")
    public long mPid;

    @Expose
    @SerializedName("iid")
    public long mIid;

    @Expose
    @SerializedName("img")
    public String mImg;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("ico_label")
    public String mIcoLabel;

    @Expose
    @SerializedName("price_ori")
    public int mOriginPrice;

    public boolean mIsCollected;

    public String mRecommendId;


    @SerializedName("item_track_data")
    public String item_track_data;

    /**
     * Reports mIid rather than mPid as the analysis id; for example, an iid of 12345 becomes
     * "12345".
     */
    @Override
    public String analyseId() {
        return Long.toString(mIid);
    }

    /**
     * Passes the raw item_track_data string through, which is null when that key is absent.
     */
    @Override
    public String analyseIdTrackData() {
        return item_track_data;
    }
}
