/*
 * Gson model for the VIP section title: the title text plus a rule entry with a label and a target
 * link.
 */
package com.valsaro.minebex.vip.home.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class VipTitle extends MineBexBaseModel{
    @SerializedName("title")
    public String mTitle;
    /**
     * Nested "vip_rule" object holding the rule link's label and target.
     */
    @SerializedName("vip_rule")
    public VipRule mVipRule;

    public static class VipRule extends MineBexBaseModel{
        @SerializedName("label")
        public String mLabel;
        @SerializedName("target")
        public String mTarget;
    }
}
