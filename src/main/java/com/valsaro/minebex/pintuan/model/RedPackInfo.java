/*
 * Gson model of red-packet texts: promotion words, rule dialog title and body, and an activity
 * introduction.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RedPackInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("words")
    public String mRedPackWords;//红包推广文案

    @Expose
    @SerializedName("rule_title")
    public String mRedPackRuleTitle;//规则弹窗的title

    @Expose
    @SerializedName("rule_introduce")
    public String mRedPackRuleIntroduce;//规则弹窗的文案内容

    /**
     * Filled from the act_introduce key, and null when that key is absent.
     */
    @Expose
    @SerializedName("act_introduce")
    public String actIntroduce;

}
