package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 偏好
 */
public class PreferenceData {
    // 成功
    @Expose
    public boolean success;
    // 地址
    @Expose
    @SerializedName("recom_html")
    public String mPrefUrl;

}
