/*
 * Parses the city picker response into two lists of CityName, the hot cities and the full list;
 * either one stays null when its key is missing.
 */
package com.valsaro.minebex.family.home.modle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 用户选择城市返回结果
 */
public class CityListResult extends MineBexBaseModel {


    @Expose
    @SerializedName("hot_cities")
    public List<CityName> mHotCitys;

    @Expose
    @SerializedName("cities")
    public List<CityName> mCitys;


}
