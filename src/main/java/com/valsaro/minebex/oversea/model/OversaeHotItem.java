/*
 * Describes one hot item shown with a mart show list, parsed from JSON with its id, texts, main
 * image and prices.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OversaeHotItem extends MineBexBaseModel{

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("img")
    public String mMainImage; //主图

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri; //原价（分）

    @Expose
    @SerializedName("price")
    public int mPrice;//（活动）价格（分）

    /**
     * Holds the ready-made text from "sale_num_text", not a count.
     */
    @Expose
    @SerializedName("sale_num_text")
    public String mSaleNum;

    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion;


}
