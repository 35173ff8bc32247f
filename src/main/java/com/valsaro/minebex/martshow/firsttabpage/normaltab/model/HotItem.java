/*
 * Gson model of one hot-selling item: title, image from "img", description, promotion text and an
 * int id, with price and original price held as int. The sale count arrives as display text under
 * "sale_num_text", not as a number.
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 热卖
 */
public class HotItem extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("img")
    public String mMainImage;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("desc")
    public String mDesc;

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
