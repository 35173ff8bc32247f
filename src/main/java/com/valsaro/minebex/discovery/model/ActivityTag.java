/*
 * Gson-mapped tag for an activity, holding a title, the color string it is drawn in and an integer
 * alpha read from the "alpha" key.
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ActivityTag extends MineBexBaseModel {
    @SerializedName("alpha")
    public int mAlpha;
    @SerializedName("color")
    public String mColor;
    @SerializedName("title")
    public String mTitle;
}
