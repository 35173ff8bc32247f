/*
 * Gson model of one product entry: id, title, integer prices, image, discount text and target.
 * Every field is marked @Expose, and the JSON keys title and price_ori map to mTitle and
 * mPriceOrig.
 */
package com.valsaro.minebex.martshow.subpage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SubPageMSItem extends MineBexBaseModel {
    @Expose
    public int iid;

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    public int price;
    @Expose
    public String img;
    @Expose
    @SerializedName("price_ori")
    public int mPriceOrig;
    @Expose
    @SerializedName("discount")
    public String discount;
    @Expose
    @SerializedName("target")
    public String target;
}
