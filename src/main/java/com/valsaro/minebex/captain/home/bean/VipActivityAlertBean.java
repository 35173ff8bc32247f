/*
 * Gson model for a VIP activity alert with a left icon and a text.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipActivityAlertBean extends MineBexBaseModel {
    /**
     * 左侧icon
     */
    @SerializedName("icon")
    public String icon;

    /**
     * 提示文案
     */
    @SerializedName("text")
    public String text;
}
