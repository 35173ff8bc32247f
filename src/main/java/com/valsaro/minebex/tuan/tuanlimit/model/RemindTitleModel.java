/*
 * Holds a title and its colour string parsed by Gson; isValidty reports whether both are present.
 */
package com.valsaro.minebex.tuan.tuanlimit.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RemindTitleModel extends MineBexBaseModel {

    @SerializedName("color")
    public String mMainColor;

    @SerializedName("title")
    public String mTitle;

    /**
     * False if either field is null or empty.
     */
    public boolean isValidty() {
        return !TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mMainColor);
    }
}
