/*
 * Holds the cart id and a wait string that come back when an item is added, on top of CommonData's
 * fields.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 购物车添加商品的返回
 */
public class AddCartResult extends CommonData{
    @Expose
    public int cart_id;
    @Expose
    @SerializedName("wait")
    public String mWait;
}
