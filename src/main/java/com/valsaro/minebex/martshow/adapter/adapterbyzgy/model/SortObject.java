/*
 * Gson model for a titled sort entry with a string value and a list of option strings under the
 * key option.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class SortObject extends MineBexBaseModel {
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("value")
    public String mValue;

    @Expose
    @SerializedName("option")
    public List<String> mOption;
}
