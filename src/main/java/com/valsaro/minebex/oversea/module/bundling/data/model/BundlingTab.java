/*
 * Gson model of one tab in the bundling pager: its title, description and the tab_id that the
 * product fragment for that page requests.
 */
package com.valsaro.minebex.oversea.module.bundling.data.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BundlingTab extends MineBexBaseModel {

    @SerializedName("tab_title")
    public String tabTitle;

    @SerializedName("tab_desc")
    public String tabDesc;

    @SerializedName("tab_id")
    public int tabId;

    /**
     * Used by the activity to build its untitled placeholder tab, whose tabId stays at the int
     * default 0.
     */
    public BundlingTab(String tabTitle) {
        this.tabTitle = tabTitle;
    }
}
