/*
 * Gson model for one hot item, with image, title, description, sale text and promotion text as
 * strings, and price, original price and iid as ints. Field names differ from JSON keys:
 * mMainImage reads img, and mSaleNum reads sale_num_text.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HotItem extends MineBexBaseModel {

    @Expose
    @SerializedName("img")
    public String mMainImage;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("sale_num_text")
    public String mSaleNum;

    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion;
}
