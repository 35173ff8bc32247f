/*
 * Maps one home page tab: a numeric tab id from "tab", its display name, and a category string
 * from "cat".
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class HomeTab extends MineBexBaseModel{
    @Expose
    @SerializedName("tab")
    public int    mTabId;
    @Expose
    @SerializedName("name")
    public String mTabName;   //顶部Tab 名字
    @Expose
    @SerializedName("cat")
    public String mCat;


}
