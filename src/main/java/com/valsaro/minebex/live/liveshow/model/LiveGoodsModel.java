/*
 * Gson model for one product shown in a live room, with its image, title, two int prices, ids,
 * promotion text, stock and a target link.
 */
package com.valsaro.minebex.live.liveshow.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class LiveGoodsModel extends MineBexBaseModel {

    @SerializedName("img")
    @Expose
    public String mImg;

    @SerializedName("title")
    @Expose
    public String mTitle;

    @SerializedName("yj_price")
    @Expose
    public int mYJPrice;

    @SerializedName("price")
    @Expose
    public int mPrice;

    @SerializedName("iid")
    @Expose
    public int mIid;

    @SerializedName("moment_id")
    @Expose
    public int mMomentId;

    @SerializedName("promotion")
    @Expose
    public String mPromotion;

    @SerializedName("stock")
    @Expose
    public int mStock;

    @SerializedName("is_pintuan")
    public int mIsPintuan;

    @SerializedName("target_url")
    @Expose
    public String mTargetUrl;
}
