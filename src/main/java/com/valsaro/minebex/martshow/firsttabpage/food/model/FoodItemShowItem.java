/*
 * Gson-mapped product inside a show's ms_items list, keeping only id, title, image, price and
 * original price; the string fields start empty so absent keys leave them non-null.
 */
package com.valsaro.minebex.martshow.firsttabpage.food.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FoodItemShowItem extends MineBexBaseModel {
    @Expose
    @SerializedName("iid")
    public int mIId;

    @Expose
    @SerializedName("title")
    public String mTitle= "";

    @Expose
    @SerializedName("img")
    public String mImg= "";

    @Expose
    @SerializedName("price")
    public int mPrice;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

    public FoodItemShowItem() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
