/*
 * Gson-mapped floating icon data: the image reference in icon and its width and height as
 * integers.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FloatIcon extends MineBexBaseModel {

    @SerializedName("height")
    public int mHeight;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("icon")
    public String mIcon;
}
