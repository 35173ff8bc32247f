package com.valsaro.minebex.pdtdetail.promotion.data;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Text tag shown in front of a promotion: its words and their colour (a #RRGGBB string).
 */
public class PromotionIconsModel extends MineBexBaseModel {

    @SerializedName("body")
    public String body;

    @SerializedName("color")
    public String color;
}
