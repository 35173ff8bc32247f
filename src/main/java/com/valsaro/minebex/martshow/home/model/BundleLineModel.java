/*
 * Divider-line section parsed by Gson; a missing or zero height leaves it invalid.
 */
package com.valsaro.minebex.martshow.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 间隔线
 */

public class BundleLineModel extends BaseModel {

    @SerializedName("height")
    public int mHeight;

    @SerializedName("bg_color")
    public String mBgColor;

    @Override
    public boolean isValidity() {
        return mHeight > 0;
    }

}
