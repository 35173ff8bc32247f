/*
 * Gson model holding two lists of Common entries, read from the JSON keys "common" and "quaner".
 */
package com.valsaro.minebex.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchFilterTopBarList extends MineBexBaseModel {

    @Expose
    @SerializedName("common")
    public List<Common> commons;

    @Expose
    @SerializedName("quaner")
    public List<Common> quaners;
}
