/*
 * Carries an image URL with its width, height and a target string, each read by Gson from its
 * @SerializedName key.
 */
package com.valsaro.minebex.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ImageUrlBean extends MineBexBaseModel {

    @SerializedName("url")
    public String url;

    @SerializedName("width")
    public double width;

    @SerializedName("height")
    public double height;

    @SerializedName("target")
    public String target;

    /**
     * True only when width and height are both above zero and url is neither null nor empty; a 0
     * by 300 image gives false.
     */
    public boolean isLegal() {
        if (width > 0 && height > 0 && !TextUtils.isEmpty(url)) {
            return true;
        }
        return false;
    }
}
