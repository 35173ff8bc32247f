/*
 * Gson-mapped tab with an integer id and a display name, from the "tabs" array.
 */
package com.valsaro.minebex.forum.professor.model;

import com.google.gson.annotations.SerializedName;

public final class TabItem {

    @SerializedName("tab_id")

    public int tabId;

    @SerializedName("tab_name")
    public String tabName;
}
