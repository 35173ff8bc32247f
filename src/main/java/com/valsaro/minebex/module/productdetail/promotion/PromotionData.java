/*
 * A Gson model for the item promotion response: a success flag and an array of promotion entries.
 * Each entry has activity icons of any JSON shape, a short and a full message, and a rule URL.
 * @Expose matters only when Gson is set to skip fields without it.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionData extends MineBexBaseModel {
    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    @Expose
    @SerializedName("promotions")
    public PromotionItem2[] mPromotions;

    public class PromotionItem2 {
        @Expose
        @SerializedName("activity_icons")
        public Object activityIcons;

        @Expose
        @SerializedName("short_message")
        public String shortMessage;

        @Expose
        @SerializedName("message")
        public String message;

        @Expose
        @SerializedName("rule_url")
        public String ruleUrl;
    }
}
