/*
 * Holds one rating entry for a brand: a title, a level text, a numeric rate as a double and a
 * color string.
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandRate extends MineBexBaseModel {

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("level")
    public String mLevel;
    @Expose
    @SerializedName("rate")
    public double mRate;
    @Expose
    @SerializedName("color")
    public String mColor;
}
