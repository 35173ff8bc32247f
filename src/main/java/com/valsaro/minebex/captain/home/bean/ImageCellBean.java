/*
 * Gson model for an image cell with a URL, size and target, plus a check that its data is usable.
 */
package com.valsaro.minebex.captain.home.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ImageCellBean extends MineBexBaseModel {
    @SerializedName("img")
    public String img;

    @SerializedName("width")
    public double width;

    @SerializedName("height")
    public double height;

    @SerializedName("target")
    public String target;

    /**
     * Needs both sides positive and img neither null nor empty, so width 750, height 300 with img
     * "" returns false.
     */
    public boolean isLegal() {
        return width > 0 && height > 0 && !TextUtils.isEmpty(img);
    }
}
