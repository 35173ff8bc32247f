/*
 * Gson bean for one recommended product that links an item id and a moment id with its display
 * data.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class C2CProductRecommend extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public String mItemId;

    @Expose
    @SerializedName("moment_id")
    public String mMomentId;

    /**
     * The detail key fills title.
     */
    @Expose
    @SerializedName("detail")
    public String title;

    /**
     * price is parsed as an int, unlike the float price in C2CBrandCardItem.GoodsItem.
     */
    @Expose
    @SerializedName("price")
    public int price;

    @Expose
    @SerializedName("img")
    public String imgUrl;

    @Expose
    @SerializedName("like_count")
    public int likeCount;

    /**
     * redirect_type and moment_type are kept as the plain int codes the server sends.
     */
    @Expose
    @SerializedName("redirect_type")
    public int mRedirectType;

    @Expose
    @SerializedName("moment_type")
    public int mType;
}
