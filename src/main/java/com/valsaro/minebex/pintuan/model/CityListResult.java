/*
 * Wraps the region list read from the JSON key "provinces"; the list stays null when that key is
 * missing.
 */
package com.valsaro.minebex.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CityListResult extends MineBexBaseModel {
    @Expose
    @SerializedName("provinces")
    public List<RegionName> mCitys;
}
