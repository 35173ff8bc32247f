/*
 * Gson model for a section footer, a title and the target it opens; it is not a MineBexBaseModel.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;

public final class FooterBean {
    // 标题
    @SerializedName("title")
    public String title;

    // 跳转协议
    @SerializedName("target")
    public String target;
}
