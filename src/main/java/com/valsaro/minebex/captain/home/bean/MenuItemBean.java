package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Plain Gson bean for a menu entry, not a MineBexBaseModel.
 */
public final class MenuItemBean {
    @SerializedName("title")
    public String title;
    @SerializedName("icon")
    public String icon;
    @SerializedName("target")
    public String target;
}
