/*
 * Holds an image reference with its width and height, which Gson reads from the img, width and
 * height keys.
 */
package com.valsaro.minebex.store.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 类型分组底层icon
 */
public class BrandType extends MineBexBaseModel {
    @SerializedName("height")
    public int height;

    @SerializedName("width")
    public int width;

    @SerializedName("img")
    public String img;
}
