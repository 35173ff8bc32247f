/*
 * Gson model for one hot-selling item: its id, title, image, description, promotion text, and
 * current and original price, each read from the JSON key named on its field.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HotItem extends MineBexBaseModel{
    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("mj_promotion")
    public String mMjPromotion;

    /**
     * sale_num_text is kept as display text, not as a number.
     */
    @Expose
    @SerializedName("sale_num_text")
    public String mSaleNum;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    @Expose
    @SerializedName("img")
    public String mMainImage;

    @Expose
    @SerializedName("desc")
    public String mDesc;

}
