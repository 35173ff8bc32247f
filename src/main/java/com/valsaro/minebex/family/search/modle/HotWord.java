/*
 * Gson model for one recommended search word: its label text from "name" and a "color" flag that
 * the label layout checks.
 */
package com.valsaro.minebex.family.search.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HotWord extends MineBexBaseModel {
    @SerializedName("name")
    @Expose
    public String mName;
    @SerializedName("color")
    @Expose
    public int mColor;
}
