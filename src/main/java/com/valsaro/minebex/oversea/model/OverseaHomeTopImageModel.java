/*
 * Top image of the oversea home page: an image string with its width and height in ints.
 */
package com.valsaro.minebex.oversea.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class OverseaHomeTopImageModel extends MineBexBaseModel {
    @SerializedName("img")
    public String mImg;
    @SerializedName("height")
    public int mHeight;
    @SerializedName("width")
    public int mWidth;
}
