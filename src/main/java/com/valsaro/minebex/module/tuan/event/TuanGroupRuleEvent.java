package com.valsaro.minebex.module.tuan.event;

/**
 * Posted by BaotuanIntroFragment with the group rule link and tip; LimitGroupFragment shows them.
 */
public class TuanGroupRuleEvent {
    public String ruleUrl;
    public String tip;

    public TuanGroupRuleEvent(String ruleUrl, String tip) {
        this.ruleUrl = ruleUrl;
        this.tip = tip;
    }
}
