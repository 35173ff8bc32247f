/*
 * Gson model of a pay method's description and promotion text; the getters return the public
 * fields unchanged.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 支付方式的说明与优惠文案
 */
public class PayMethodDesc extends MineBexBaseModel {
    @Expose
    @SerializedName("desc")
    public String desc;
    @Expose
    @SerializedName("promotion_text")
    public String promotionText;

    public String getDesc() {
        return desc;
    }

    public String getPromotionText() {
        return promotionText;
    }
}
