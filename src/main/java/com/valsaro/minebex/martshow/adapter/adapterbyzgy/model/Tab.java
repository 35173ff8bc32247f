/*
 * Gson model for one tab, mapping tab_id and tab_name to string fields.
 */
package com.valsaro.minebex.martshow.adapter.adapterbyzgy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class Tab extends MineBexBaseModel {
    @Expose
    @SerializedName("tab_id")
    public String mTabId;

    @Expose
    @SerializedName("tab_name")
    public String mTabName;
}
