/*
 * Gson model of an image URL together with its pixel width and height.
 */
package com.valsaro.minebex.tuan.tuan.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 图片Model
 */
public class ImageModel extends MineBexBaseModel {

    @Expose
    @SerializedName("url")
    public String mUrl;

    @Expose
    @SerializedName("height")
    public int mHeight;

    @Expose
    @SerializedName("width")
    public int mWidth;

    /**
     * True only with a non-empty URL and both sizes above 0; a width of 0 or a missing height,
     * which Gson leaves at 0, gives false.
     */
    public boolean isVailable() {
        if (!TextUtils.isEmpty(mUrl) && mHeight > 0 && mWidth > 0) {
            return true;
        }
        return false;
    }
}
