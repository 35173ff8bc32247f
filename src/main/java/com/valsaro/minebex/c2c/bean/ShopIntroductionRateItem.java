/*
 * Gson-mapped rating entry for a shop introduction, made of a label, a name, a numeric value and a
 * level.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopIntroductionRateItem extends MineBexBaseModel {

    /**
     * 低
     */
    public static final int SHOP_RATE_LOW = 0;
    /**
     * 中
     */
    public static final int SHOP_RATE_ORDINARY = 1;
    /**
     * 高
     */
    public static final int SHOP_RATE_HIGH = 2;


    @Expose
    @SerializedName("text")
    public String mText;

    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * A double, so fractional scores such as 4.8 are kept.
     */
    @Expose
    @SerializedName("value")
    public double mValue;

    /**
     * Expected to be SHOP_RATE_LOW (0), SHOP_RATE_ORDINARY (1) or SHOP_RATE_HIGH (2); nothing here
     * rejects other values.
     */
    @Expose
    @SerializedName("level")
    public int mLevel;

}
