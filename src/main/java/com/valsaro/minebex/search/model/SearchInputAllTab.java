/*
 * One tab of the search input screen: its name, a search_tab value and the hint text for the input
 * box, all plain strings.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SearchInputAllTab extends MineBexBaseModel {
    @Expose
    @SerializedName("tab_name")
    public String tab_name;

    @Expose
    @SerializedName("search_tab")
    public String search_tab;

    @Expose
    @SerializedName("search_hint")
    public String search_hint;
}
