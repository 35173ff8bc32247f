/*
 * Holds a VIP price icon's image string with its width and height, which stay 0 when absent from
 * the JSON.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PriceVipIcon extends MineBexBaseModel {
    @SerializedName("img")
    public String img;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

}
