package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * VIP中心信息
 */
public class NotVipUserInfoModel extends MineBexBaseModel {

    /**
     * 规则标题
     */
    @SerializedName("rule_title")
    public String mRuleTitle;

    /**
     * 规则跳转
     */

    @SerializedName("rule_target")
    public String mRuleTarget;

    /**
     * 背景图片
     */

    @SerializedName("img")
    public String mImg;
}
