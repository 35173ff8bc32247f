/*
 * Gson model of an image reference with width and height, each mapped from the same-named JSON
 * key.
 */
package com.valsaro.minebex.martshow.productdetail.promotion.v2;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class IconInfo extends MineBexBaseModel {

    @SerializedName("img")
    public String img;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

}
