/*
 * Gson model for one rating line in the shop introduction: a name, a numeric value, display text
 * and a level.
 */
package com.valsaro.minebex.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * ShopIntroductionResult的item
 */
public class ShopIntroductionRateItem extends MineBexBaseModel {

    public static final int SHOP_RATE_LOW = 0;//最差
    public static final int SHOP_RATE_ORDINARY = 1;//一般
    public static final int SHOP_RATE_HIGH = 2;//最好

    @Expose
    @SerializedName("name")
    public String mName;
    /**
     * Kept as a double, separate from the display string in mText.
     */
    @Expose
    @SerializedName("value")
    public double mValue;
    @Expose
    @SerializedName("text")
    public String mText;
    /**
     * Expected to hold one of the three level constants above.
     */
    @Expose
    @SerializedName("level")
    public int mLevel;
}
