/*
 * Maps one tab of a listing page: its label, a boolean selected flag, and an int value from "val".
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class TabItem extends MineBexBaseModel {
    @Expose
    @SerializedName("tab_name")
    public String mTabName;

    @Expose
    @SerializedName("selected")
    public boolean mSelected;

    @Expose
    @SerializedName("val")
    public int mVal;
}
