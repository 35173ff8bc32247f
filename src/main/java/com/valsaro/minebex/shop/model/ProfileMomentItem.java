/*
 * One moment in a profile's list: its id, type, redirect type, item id, image and display price,
 * all mapped from JSON.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProfileMomentItem extends MineBexBaseModel {

    /**
     * Values expected in mType.
     */
    public static final int TYPE_C2C = 1;
    public static final int TYPE_MALL = 2;

    @Expose
    @SerializedName("moment_id")
    public int mMomentId;
    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;
    /**
     * Both ids are ints here, while RelatedMoment keeps its moment id and iid as strings.
     */
    @Expose
    @SerializedName("iid")
    public int mIid;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("show_price")
    public String mShowPrice;
}
