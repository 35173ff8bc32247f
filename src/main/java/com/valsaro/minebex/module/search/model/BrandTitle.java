/*
 * Gson-mapped model holding a tip string and a target string, each read from and written to the
 * JSON key of the same name.
 */
package com.valsaro.minebex.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

public class BrandTitle extends MineBexBaseModel {
    @Expose
    @SerializedName("tip")
    public String tip;
    @Expose
    @SerializedName("target")
    public String target;
}
