/*
 * Holds the upgrade-steps section: icon, title, descriptions, a ButtonInfo with text, enabled flag
 * and target, rule text, and a RuleAlert with a title and a tip. Both nested holders are plain
 * static classes, not MineBexBaseModel subclasses.
 */
package com.valsaro.minebex.captain.home.bean;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 升级地图
 */
public class CaptainUpgradeStepsBean extends MineBexBaseModel {

    @SerializedName("icon")
    public String icon;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("sub_desc")
    public String subDesc;
    @SerializedName("btn")
    public ButtonInfo btn;
    @SerializedName("rule_text")
    public String ruleText;
    @SerializedName("rule_alert")
    public RuleAlert ruleAlert;

    /**
     * A plain holder, not a MineBexBaseModel. A missing button_enable reads as false, so the button
     * counts as disabled.
     */
    public static final class ButtonInfo {
        @SerializedName("button_text")
        public String buttonText;
        @SerializedName("button_enable")
        public boolean buttonEnable;
        @SerializedName("target")
        public String target;
    }

    /**
     * Plain holder for the rule dialog strings; each is null when its key is missing from
     * rule_alert.
     */
    public static final class RuleAlert{
        @SerializedName("alert_title")
        public String alertTitle;
        @SerializedName("alert_tip")
        public String alertTip;
    }


}
