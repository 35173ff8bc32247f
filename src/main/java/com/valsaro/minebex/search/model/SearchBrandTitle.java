/*
 * A tip text paired with a target string, read from the tip and target JSON keys.
 */
package com.valsaro.minebex.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class SearchBrandTitle extends MineBexBaseModel {

    @SerializedName("tip")
    @Expose
    public String tip;

    @SerializedName("target")
    @Expose

    public String target;

}
