/*
 * Gson model of the upgrade-VIP section: a target, a background image value and the button text,
 * all stored as strings.
 */
package com.valsaro.minebex.captain.fans.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class UpgradeVipBean extends MineBexBaseModel {

    @SerializedName("target")
    public String target;

    @SerializedName("img_bg")
    public String imgBg;

    @SerializedName("button_text")
    public String buttonText;
}
