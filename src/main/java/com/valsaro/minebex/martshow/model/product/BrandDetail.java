/*
 * Brand summary with a logo, name, jump text and target, and lists of rates and counts that reuse
 * ShopRate and ShopCount. The brand_* JSON keys land on shop-named fields, and no field carries
 * @Expose.
 */
package com.valsaro.minebex.martshow.model.product;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class BrandDetail extends MineBexBaseModel {

    @SerializedName("brand_logo")
    public String shopAvatar;

    @SerializedName("brand_name")
    public String shopName;

    @SerializedName("jump_text")
    public String jumpText;

    @SerializedName("jump_target")
    public String jumpTarget;

    @SerializedName("brand_rates")
    public List<ShopRate> shopRates;

    @SerializedName("brand_counts")
    public List<ShopCount> shopCounts;
}
