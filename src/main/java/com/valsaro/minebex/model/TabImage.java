/*
 * Describes a tab image by its URL and its integer width and height, which Gson reads from
 * img_url, width and height.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TabImage extends MineBexBaseModel {

    @Expose
    @SerializedName(value = "img_url")
    public String mImgUrl;

    @Expose
    @SerializedName(value = "width")
    public int mWidth;

    @Expose
    @SerializedName(value = "height")
    public int mHeight;

}
