/*
 * Gson model for one sort choice: a title, a value and a list of option strings, read from the
 * keys title, value and option.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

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
