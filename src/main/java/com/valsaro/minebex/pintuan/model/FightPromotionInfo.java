/*
 * Holds a price promotion block of a product card: a tag and a description string.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class FightPromotionInfo extends MineBexBaseModel {
    @SerializedName("tag")
    public String mTag;

    @SerializedName("promotion_desc")
    public String mPromotionDesc;
}
