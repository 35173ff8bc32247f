/*
 * Gson model of a promotion response: a success flag and an array of promotion entries. Each field
 * is mapped from its JSON key and marked @Expose for serializers that require it.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionData extends MineBexBaseModel{
    @Expose
    @SerializedName("promotions")
    public PromotionInfo[] mPromotions;
    @Expose
    @SerializedName("success")
    public boolean mSuccess;

    public PromotionData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This class is non-static, so each instance is tied to an enclosing PromotionData.
     */
    public class PromotionInfo {
        @Expose
        @SerializedName("message")
        public String message;
        @Expose
        @SerializedName("activity_icons")
        public Object activityIcons;
        @Expose
        @SerializedName("short_message")
        public String shortMessage;
        @Expose
        @SerializedName("promotion_tip")
        public String promotionTip;
        @Expose
        @SerializedName("promotion_type")
        public String promotionType;
        @Expose
        @SerializedName("rule_url")
        public String ruleUrl;
        @Expose
        @SerializedName("promotion_begin")
        public int promotionBegin;
        @Expose
        @SerializedName("promotion_end")
        public int promotionEnd;
    }
}
