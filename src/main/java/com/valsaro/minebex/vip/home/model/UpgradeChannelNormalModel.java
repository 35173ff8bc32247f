/*
 * Gson model of the upgrade offer: target, label and info text, price and struck-through price as
 * ints, an end time as a long and an optional float icon. mInfo starts as an empty string, so an
 * absent info field reads as empty rather than null.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class UpgradeChannelNormalModel extends MineBexBaseModel {
    /**
     * 跳转链接
     */

    @SerializedName("target")
    public String mTarget;
    /**
     * 标题提示
     */
    @SerializedName("label")
    public String mLabel;
    /**
     * 文案提示
     */

    @SerializedName("info")
    public String mInfo = "";
    /**
     * 参与升级（ vip）金额
     */

    @SerializedName("price")
    public int mPrice;
    /**
     * 划线价
     */

    @SerializedName("origin_price")
    public int mOriginPrice;

    /**
     * 活动结束时间
     */

    @SerializedName("gmt_end")
    public long mGmtEnd;

    /**
     * vip漂浮活动入口按钮
     */

    @SerializedName("float_icon")
    public FloatIconModel floatIcon;
}
