/*
 * Gson model of one goods tab with a name and an id; the constructor lets a tab be built locally.
 */
package com.valsaro.minebex.martshow.goodsmix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 *
 * 品牌混批 商品tab
 *
 */
public class Tab extends MineBexBaseModel {

    @Expose
    @SerializedName("tab_name")
    public String mTabName;//名字
    @Expose
    @SerializedName("tab_id")
    public int mTabId;//id

    public Tab(int tabId,String tabName){
        this.mTabId = tabId;
        this.mTabName = tabName;
    }
}
