/*
 * Gson model of one tab in OptimalItem: an id and a display name, both strings read from "tab_id"
 * and "tab_name".
 */
package com.valsaro.minebex.martshow.firsttabpage.normaltab.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 好物tab
 */
public class Tab extends MineBexBaseModel{

    @Expose
    @SerializedName("tab_id")
    public String mTabId;

    @Expose
    @SerializedName("tab_name")
    public String mTabName;
}
