/*
 * Shop summary with a name, avatar, jump text, two jump targets, and rate and count lists, mapped
 * from wpshop_* and jump_* keys. It shares ShopRate and ShopCount with BrandDetail, and no field
 * carries @Expose.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShopDetail extends MineBexBaseModel {

    @SerializedName("wpshop_name")
    public String shopName;

    @SerializedName("wpshop_avatar")
    public String shopAvatar;

    @SerializedName("jump_text")
    public String jumpText;

    @SerializedName("jump_wpshop_target")
    public String jumpWpshopTarget;

    @SerializedName("jump_target")
    public String jumpTarget;


    @SerializedName("wpshop_rates")
    public List<ShopRate> shopRates;

    @SerializedName("wpshop_counts")
    public List<ShopCount> shopCounts;

}
