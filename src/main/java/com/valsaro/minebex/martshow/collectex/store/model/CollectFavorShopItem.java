/*
 * Gson model for one product of a favorite shop: item and product ids, image, the original and
 * current price as integers, and a jump target.
 */
package com.valsaro.minebex.martshow.collectex.store.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class CollectFavorShopItem extends MineBexBaseModel {
    @SerializedName("iid")
    public int mIid;
    @SerializedName("img")
    public String mImg;
    @SerializedName("price_ori")
    public int mPriceOri;
    @SerializedName("price")
    public int mPrice;
    @SerializedName("target")
    public String mTarget;
    @SerializedName("product_id")
    public int mProductId;
}
