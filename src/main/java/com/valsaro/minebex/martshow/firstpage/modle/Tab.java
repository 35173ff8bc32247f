/*
 * Gson model of a tab with its name and id, both strings, mapped from the JSON keys tab_name and
 * tab_id.
 */
package com.valsaro.minebex.martshow.firstpage.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Tab extends MineBexBaseModel {

    @Expose
    @SerializedName("tab_name")
    public String mTabName;

    @Expose
    @SerializedName("tab_id")
    public String mTabId;

}
