/*
 * Gson model for the VIP expiry reminder card: image, title, tip text with a template-based tip
 * target, config tip, button text and route, arrow flag, and current and total counts. The tip
 * target reuses VipUpgradeProgressBean.RightTextTargetBean.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.ImageUrlBean;

/**
 * currentNum and totalNum are independent ints; nothing here keeps current at or below total.
 */
public class VipExpireReminderBean extends MineBexBaseModel {

    /**
     * 图片
     */
    @SerializedName("img")
    public ImageUrlBean img;

    /**
     * 标题描述
     */
    @SerializedName("title")
    public String title;

    /**
     * 提示文案
     */
    @SerializedName("tip_text")
    public String tipText;

    /**
     * 提示文案跳转
     */
    @SerializedName("tip_text_target")
    public VipUpgradeProgressBean.RightTextTargetBean tipTextTarget;

    /**
     * 配置项提示
     */
    @SerializedName("config_tip")
    public String configTip;

    /**
     * 按钮文案
     */
    @SerializedName("btn_text")
    public String btnText;

    /**
     * 跳转路由
     */
    @SerializedName("target_url")
    public String targetUrl;

    /**
     * 按钮箭头
     */
    @SerializedName("btn_arrow_flag")
    public boolean btnArrowFlag;

    /**
     * 总数
     */
    @SerializedName("total_num")
    public int totalNum;

    /**
     * 当前数
     */
    @SerializedName("current_num")
    public int currentNum;
}
