/*
 * Gson model for an upgrade-VIP entry row: an icon, left and right texts, and a target string,
 * each null when its key is absent.
 */
package com.valsaro.minebex.trade.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 现金返利 升级vip
 */
public class UpgradeVipModel extends MineBexBaseModel {

    @SerializedName("icon")
    public String icon;

    @SerializedName("left_text")
    public String leftText;

    @SerializedName("right_text")
    public String rightText;

    @SerializedName("target")
    public String target;
}
