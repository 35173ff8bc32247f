/*
 * Gson-mapped label that pairs a tag name with the color string it is shown in, read from
 * "tag_name" and "color".
 */
package com.valsaro.minebex.discovery.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class ColorTag extends MineBexBaseModel {
    @SerializedName("color")
    public String mColor;
    @SerializedName("tag_name")
    public String mTagName;
}
