/*
 * Gson model carrying an image URL with its width and height, read from the img_url, width and
 * height JSON keys.
 */
package com.valsaro.minebex.forum.yueraudio;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 图片
 */
public class TabImage extends MineBexBaseModel {

    @Expose
    @SerializedName("img_url")
    public String mImgUrl;

    @Expose
    @SerializedName("width")
    public int mWidth;

    @Expose
    @SerializedName("height")
    public int mHeight;
}
