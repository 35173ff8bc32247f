/*
 * Models one must-buy-today entry read by Gson and supplies its iid, its item track data and the
 * fixed key item_id to the analytics hooks inherited from MineBexBaseModel.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 今日必抢Model
 */
public class FightTodaySaleModel extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("group_price")
    public int mGroupPrice;

    @Expose
    @SerializedName("sale_desc")
    public String mSaleDesc;

    @Expose
    @SerializedName("buying_info")
    public String mBuyingInfo;

    @Expose
    @SerializedName("rect_img")
    public String mImg;

    @Expose
    @SerializedName("target")
    public String mTarget;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("img")
    public String mBannarImg;

    /**
     * Starts as "default", so when the payload has no item_track_data key, analyseIdTrackData
     * still returns a non-null value.
     */
    @Expose
    @SerializedName("item_track_data")
    public String mItemTrackData = "default";

    @SerializedName("page_track_data")
    public String mPageTrackData = "default";

    @SerializedName("recom_group_avatars")
    public List<String> mRecomGroupAvatars;

    @Override
    public String analyseId() {
        return String.valueOf(mIId);
    }

    /**
     * Hands back the item track data unchanged, including the initial "default" value when none
     * arrived.
     */
    @Override
    public String analyseIdTrackData() {
        return mItemTrackData;
    }

    @Override
    public String analyseIdName() {
        return "item_id";
    }
}
