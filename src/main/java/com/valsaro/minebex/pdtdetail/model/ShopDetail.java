/*
 * Carries a shop's name, avatar, icons, promotions, rates, counts and jump targets as Gson maps
 * them from their JSON keys; it holds no logic of its own.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class ShopDetail extends MineBexBaseModel {

    @SerializedName("wpshop_name")
    public String shopName;

    @SerializedName("wpshop_avatar")
    public String shopAvatar;

    /**
     * Each icon is a ShopType carrying its own width and height.
     */
    @SerializedName("icons")
    public List<ShopType> mShopTypes;

    @SerializedName("promotions")
    public List<String> promotions;

    @SerializedName("wpshop_rates")
    public List<ShopRate> shopRates;

    @SerializedName("wpshop_counts")
    public List<ShopCount> shopCounts;

    @SerializedName("jump_target")
    public String jumpTarget;

    @SerializedName("jump_text")
    public String jumpText;

    @SerializedName("jump_wpshop_target")
    public String jumpWpshopTarget;


}
