/*
 * Maps one product entry from JSON through Gson: an integer id, current and original prices as
 * ints, and strings for title, image, description, sales text and promotion text. An absent key
 * leaves an int at 0 and a string at null.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotItem extends MineBexBaseModel {

    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("img")
    public String mMainImage;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("sale_num_text")
    public String mSaleNum;

    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion;

}
