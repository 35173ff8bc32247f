/*
 * Gson model of a region list response: the JSON array provinces is read into mCitys as RegionName
 * entries.
 */
package com.valsaro.minebex.tuan.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

public class CityListResult extends MineBexBaseModel {
    @Expose
    @SerializedName("provinces")
    public List<RegionName> mCitys;
}
