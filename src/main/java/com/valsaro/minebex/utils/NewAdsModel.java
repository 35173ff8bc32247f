package com.valsaro.minebex.utils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The ad slots that {@link GetNewAdsRequest} asked for, one list per slot; a slot not asked for
 * stays null.
 */
public class NewAdsModel extends MineBexBaseModel {

    @SerializedName("trade_banners")
    public List<Ads> tradeBanners;

    @SerializedName("order_shipping_banners")
    public List<Ads> orderShippingBanners;

    @SerializedName("order_unrate_banners")
    public List<Ads> orderUnrateBanners;
}
