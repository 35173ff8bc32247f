/*
 * Gson model of a VIP price: an optional icon with its source width and height, an integer price,
 * and optional cost-down text, rendered by VipPriceInfoView.
 */
package com.valsaro.minebex.module.vip.priceinfo;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipPriceInfo extends MineBexBaseModel {

    @SerializedName("icon")
    public Icon icon;

    @SerializedName("price")
    public int price;

    @SerializedName("cost_down")
    public String costDown;


    public static class Icon extends MineBexBaseModel {
        @SerializedName("img")
        public String img;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

    }
}
