/*
 * Holds one group-buy participant's avatar and assistance price, both kept as strings as Gson
 * reads them.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 参团用户头像
 */
public class OrderAssistanceItem extends MineBexBaseModel{
    @SerializedName("avatar")
    public String mAvatar;

    @SerializedName("assistance_price")
    public String mAssistancePrice;
}
