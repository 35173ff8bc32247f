/*
 * Gson model of margins on four sides; any side missing from the JSON stays 0.
 */
package com.valsaro.minebex.model.cell;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 四边的边距，单位像素
 */
public class BBMargin extends MineBexBaseModel {
    @SerializedName("left")
    public int left;
    @SerializedName("top")
    public int top;
    @SerializedName("right")
    public int right;
    @SerializedName("bottom")
    public int bottom;
}
