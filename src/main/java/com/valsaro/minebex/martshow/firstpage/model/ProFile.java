/*
 * Clickable image model with a target, an image url, a size and a raw event_click JsonObject.
 */
package com.valsaro.minebex.martshow.firstpage.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ProFile extends MineBexBaseModel {

    @SerializedName("target")
    public String mTarget;

    @SerializedName("img")
    public String mImg;

    @SerializedName("img_width")
    public int mWidth;

    @SerializedName("img_height")
    public int mHeight;

    @SerializedName("event_click")
    public JsonObject eventClick;

    public boolean isValidity() {
        // Valid only with a non-empty image and both sizes non-zero, so an image whose size keys
        // are absent (int default 0) fails.
        return !TextUtils.isEmpty(mImg) && mWidth != 0 && mHeight != 0;
    }
}
