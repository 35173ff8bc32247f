/*
 * Flash product extended with the original price from price_ori; BrandAndProduct uses it as its
 * item type.
 */
package com.valsaro.minebex.tuan.tuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.tuan.flashshopping.FlashProduct;

public class ExposeModel extends FlashProduct {
    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
}
