/*
 * Gson model for a section header with a title and an icon, held in MaterialSectionBean.header.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;

public final class HeaderBean {
    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;
}
