/*
 * A Gson-mapped forum tab with its id and name, read from the tab_id and tab_name keys, plus
 * constants for tab ids 1 and 2.
 */
package com.valsaro.minebex.forum.topic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.net.model.BaseModel;

public class ForumTab extends BaseModel {

    public static final transient int TAB_HOT = 1;

    public static final transient int TAB_WENDA = 2;

    //区id
    @Expose
    @SerializedName("tab_id")
    public int mTabId;

    //区名称
    @Expose
    @SerializedName("tab_name")
    public String mTabName;

}
