/*
 * A promotion label parsed from JSON: its text, an icon string and a type that stays text rather
 * than a number.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionInfo extends MineBexBaseModel {
    @Expose
    @SerializedName("promotion_text")
    public String mPromotionText;

    @Expose
    @SerializedName("promotion_icon")
    public String mPromotionIcon;

    @Expose
    @SerializedName("promotion_type")
    public String mPromotionType;
}
