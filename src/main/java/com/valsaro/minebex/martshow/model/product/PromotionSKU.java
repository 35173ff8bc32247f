/*
 * Describes a product's SKU state for a promotion: whether a promotion applies, per-SKU stock
 * keyed by string, the purchase mode and wallet balance details, all read from JSON.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.SKU;

import java.util.LinkedHashMap;

/**
 * 促销活动的sku模型
 */
public class PromotionSKU extends MineBexBaseModel {
    @Expose
    public boolean has_promotion;

    /**
     * LinkedHashMap keeps the keys in the order the JSON object listed them.
     */
    @Expose
    @SerializedName("sku_price_map")
    public LinkedHashMap<String, SKU.Stock> mRawStock;

    public boolean has_free_coupon;
    @Expose
    public boolean used;
    @Expose
    public boolean pay_direct;     //设置全款购买
    @Expose
    public int pocket_money_amt;   //钱包金额
    @Expose
    public String pocket_money_desc;//钱包描述
    @Expose
    public boolean is_pocket_money_enough;// 判断是否钱包余额足够

    public PromotionSKU() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
