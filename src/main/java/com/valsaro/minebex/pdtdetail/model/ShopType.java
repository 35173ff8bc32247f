/*
 * An icon string with its width and height, used as one entry of ShopDetail's icons list.
 */
package com.valsaro.minebex.pdtdetail.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ShopType extends MineBexBaseModel {

    @SerializedName("icon")
    public String mIcon;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

}
