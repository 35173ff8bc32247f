/*
 * Holds two integer amounts and three strings (icon, message and rule URL), each bound by
 * @SerializedName to its JSON key.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PocketMoney extends MineBexBaseModel {

    @Expose
    @SerializedName("amount")
    public int mAmount;

    @Expose
    @SerializedName("promotion_price")
    public int mPromotionPrice;

    @Expose
    @SerializedName("icon")
    public String mIcon;

    @Expose
    @SerializedName("message")
    public String mMessage;

    /**
     * Read as a plain String from the rule_url key, and nothing here checks that it is a valid
     * URL.
     */
    @Expose
    @SerializedName("rule_url")
    public String mRuleUrl;

}
