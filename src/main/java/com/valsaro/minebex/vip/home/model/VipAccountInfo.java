package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * VIP中心信息
 */
public class VipAccountInfo extends MineBexBaseModel {
    /**
     * 标题文案
     */
    @SerializedName("text")
    public String mTitle;

    /**
     * 金额
     */

    @SerializedName("num")
    public int mAmount;

    /**
     * 初始值（动画显示）
     */
    @SerializedName("start_num")
    public int mLastNum = -1;

    /**
     * 跳转连接
     */

    @SerializedName("target")
    public String mTarget;

    /**
     * 提示文案
     */
    @SerializedName("hint")
    public String mHint;

    /**
     * 提示文案跳转链接
     */
    @SerializedName("hint_target")
    public String mHintTarget;

    /**
     * 提示的除数
     */
    @SerializedName("divisor")
    public int mDivisor;
}
