/*
 * Gson model for VIP upgrade progress: tip text, current and total counts, a template-based tip
 * target, and a right-side text with its target string. RightTextTargetBean holds the template
 * name and its data as a raw JsonObject, and VipExpireReminderBean also uses it.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipUpgradeProgressBean extends MineBexBaseModel {

    /**
     * 默认展示文本
     */
    @SerializedName(value = "tip_text")
    public String tipText;

    /**
     * 最新
     */
    @SerializedName(value = "current_num")
    public int currentNum;

    /**
     * 总
     */
    @SerializedName(value = "total_num")
    public int totalNum;

    /**
     * 升级文本描述
     */
    @SerializedName(value = "tip_text_target")
    public RightTextTargetBean tipTextTarget;

    /**
     * 右侧计算差值文本提示
     */
    @SerializedName(value = "right_text")
    public String rightText;

    /**
     * 右侧跳转 new
     */
    @SerializedName(value = "right_text_target")
    public String rightTextTarget;

    /**
     * template_data stays an untyped JsonObject, so callers pick its fields out by key; it is null
     * when absent.
     */
    public static class RightTextTargetBean extends MineBexBaseModel {
        /**
         * 模板名称
         */
        @SerializedName(value = "template_name")
        public String templateName;

        /**
         * 模板数据
         */
        @SerializedName(value = "template_data")
        public JsonObject templateData;
    }
}
