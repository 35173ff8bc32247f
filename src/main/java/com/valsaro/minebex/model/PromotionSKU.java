/*
 * Carries a price map keyed per SKU that reuses SKU.Stock, plus promotion and pocket-money flags
 * read from JSON by Gson.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;

public class PromotionSKU extends MineBexBaseModel {

    @Expose
    @SerializedName("sku_price_map")
    public LinkedHashMap<String, SKU.Stock> mRawStock;

    public boolean has_free_coupon;

    @Expose
    public boolean has_promotion;

    @Expose
    public int pocket_money_amt;

    @Expose
    public boolean is_pocket_money_enough;

    @Expose
    public boolean pay_direct;

    @Expose
    public String pocket_money_desc;

    @Expose
    public boolean used;
}
